// Stand-in for the host program's API (com.ghc.*): makes a plug-in's preferences page.
package com.ghc.preferences.api;

public interface IPreferencesEditorFactory {
    String EXTENSION_POINT_ID = "com.ghc.preferences.editor";

    IPreferencesEditor createEditor();
}
