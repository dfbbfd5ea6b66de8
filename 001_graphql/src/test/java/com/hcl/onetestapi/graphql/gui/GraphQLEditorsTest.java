/*
 * Checks that the field editor and the preferences page show and store the same three values,
 * using the widgets inside their panels. The steps depend on each other. A fresh field editor
 * shows the starting preferences, then the page writes new preferences. A new field editor must
 * then start from those, and a value set on the field must override its preference. At the end,
 * the preferences are reset to JSON, true and an empty prefix, the values the first checks expect.
 */
package com.hcl.onetestapi.graphql.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.ghc.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.preferences.api.IPreferencesEditor;
import com.ghc.preferences.api.IPreferencesEditorFactory;
import com.ghc.preferences.api.Preferences;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants.STYLE;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class GraphQLEditorsTest {

    private static IFieldExpanderPropertiesEditor fieldEditor() {
        return ((FieldExpanderPlugin) ServiceRegistry.getExtensionInstances(FieldExpanderPlugin.EXTENSION_POINT_ID).get(0))
                .getFactory().createEditor();
    }

    /**
     * Searches only the container's direct children and returns the first match, which is enough
     * because each panel holds one widget of each kind.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Gives "STYLE pretty prefix"; an empty prefix leaves a trailing space, as in "JSON true ".
     */
    private static String shown(Container panel) {
        return ((STYLE) find(panel, JComboBox.class).getSelectedItem()).name() + " "
                + find(panel, JCheckBox.class).isSelected() + " " + find(panel, JTextField.class).getText();
    }

    private static void choose(Container panel, STYLE style, boolean pretty, String prefix) {
        find(panel, JComboBox.class).setSelectedItem(style);
        find(panel, JCheckBox.class).setSelected(pretty);
        find(panel, JTextField.class).setText(prefix);
    }

    @Test
    void editorsShowAndStoreTheThreeValues() {
        IFieldExpanderPropertiesEditor newField = fieldEditor();
        newField.setProperties(new FieldExpanderProperties());
        // Assumes the shared preferences still hold JSON, true and an empty prefix when this test
        // starts.
        assertEquals("JSON true ", shown(newField.getEditorComponent()));

        IPreferencesEditor page = ((IPreferencesEditorFactory) ServiceRegistry
                .getExtensionInstances(IPreferencesEditorFactory.EXTENSION_POINT_ID).get(0)).createEditor();
        assertEquals("JSON true ", shown(page.getEditorComponent()));
        choose(page.getEditorComponent(), STYLE.QUERY, false, "api/graphql");
        page.applyChanges();
        assertEquals("QUERY", Preferences.getInstance().get("gql.style"));
        assertEquals("false", Preferences.getInstance().get("gql.pretty"));
        assertEquals("api/graphql", Preferences.getInstance().get("gql.prefix"));

        IFieldExpanderPropertiesEditor editor = fieldEditor();
        FieldExpanderProperties properties = new FieldExpanderProperties();
        editor.setProperties(properties);
        // The map is empty, so every value comes from what the page just stored.
        assertEquals("QUERY false api/graphql", shown(editor.getEditorComponent()), "a new field starts from the preferences");
        properties.put("gql.style", "GQL");
        editor.setProperties(properties);
        // Only the style is set on the field, so the pretty flag and the prefix still come from
        // the preferences.
        assertEquals("GQL false api/graphql", shown(editor.getEditorComponent()));
        choose(editor.getEditorComponent(), STYLE.JSON, true, "p");
        editor.applyChanges(properties);
        // The pretty flag is read back as the text "true", not as a Boolean.
        assertEquals("JSON true p", properties.get("gql.style") + " " + properties.get("gql.pretty") + " " + properties.get("gql.prefix"));

        // Resets the shared preferences to the values the first assertions expected, so that a
        // later run starts from the same state.
        Preferences.getInstance().set("gql.style", "JSON");
        Preferences.getInstance().set("gql.pretty", "true");
        Preferences.getInstance().set("gql.prefix", "");
    }
}
