// Stand-in for the host program's API (com.ghc.*): a preferences page: shows the preferences it edits and stores them on apply.
package com.ghc.preferences.api;

import javax.swing.JComponent;

public interface IPreferencesEditor {

    String getTitle();

    JComponent getEditorComponent();

    /** Stores the values shown in Preferences. */
    void applyChanges();
}
