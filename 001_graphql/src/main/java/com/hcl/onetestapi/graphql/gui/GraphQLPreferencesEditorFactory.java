/*
 * Builds the GraphQL preferences page by reusing the field editor's form. The form is loaded from
 * an empty properties map, so every widget starts from the current preference. On apply, the
 * form's values are collected into a fresh map and copied into Preferences key by key.
 */
package com.hcl.onetestapi.graphql.gui;

import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.ghc.preferences.api.IPreferencesEditor;
import com.ghc.preferences.api.IPreferencesEditorFactory;
import com.ghc.preferences.api.Preferences;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants;
import com.hcl.onetestapi.graphql.nls.GHMessages;

import javax.swing.JComponent;

/**
 * The GraphQL preferences page: the same three values as the field editor, read from and stored
 * in the preferences.
 */
public class GraphQLPreferencesEditorFactory implements IPreferencesEditorFactory {

    /**
     * Must name every key the field editor writes, because only these are copied into the
     * preferences on apply.
     */
    private static final String[] KEYS = {GraphQLPluginConstants.TRANSMITION_STYLE,
            GraphQLPluginConstants.PRETTY_PRINT, GraphQLPluginConstants.PREFIX};

    @Override
    public IPreferencesEditor createEditor() {
        final GraphQLFieldExpanderPropertiesEditor editor = new GraphQLFieldExpanderPropertiesEditor();
        // With an empty map, value() falls back to Preferences for all three keys.
        editor.setProperties(new FieldExpanderProperties());
        return new IPreferencesEditor() {
            @Override
            public String getTitle() {
                return GHMessages.GraphQLPreferences_title;
            }

            @Override
            public JComponent getEditorComponent() {
                return editor.getEditorComponent();
            }

            @Override
            public void applyChanges() {
                // A fresh map keeps the copy limited to what the form writes now.
                FieldExpanderProperties values = new FieldExpanderProperties();
                editor.applyChanges(values);
                for (String key : KEYS) {
                    Preferences.getInstance().set(key, values.get(key));
                }
            }
        };
    }
}
