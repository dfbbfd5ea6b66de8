/*
 * Shows a three-row Swing form for a GraphQL field's transmit style, pretty-print flag and prefix,
 * and moves values between that form and a FieldExpanderProperties map. setProperties fills the
 * widgets, and for each key the map lacks it falls back to the global Preferences value.
 * applyChanges writes the current widget state back into a map. The widgets live on this instance
 * between the two calls, so the panel shows whatever setProperties last loaded or the user has
 * since changed.
 */
package com.hcl.onetestapi.graphql.gui;

import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.ghc.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.ghc.preferences.api.Preferences;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants.STYLE;
import com.hcl.onetestapi.graphql.nls.GHMessages;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a GraphQL field's transmit style (shown by label, stored as STYLE.name()), pretty printing
 * ("true"/"false") and the URL prefix of the QUERY style. A value the field does not have yet
 * starts from the preference of the same key.
 */
public class GraphQLFieldExpanderPropertiesEditor implements IFieldExpanderPropertiesEditor {

    private final JComboBox<STYLE> style = new JComboBox<>(STYLE.values());
    private final JCheckBox pretty = new JCheckBox();
    private final JTextField prefix = new JTextField(20);
    /**
     * Three rows by two columns with 6 px gaps, so each label added in the constructor sits to the
     * left of the control added right after it.
     */
    private final JPanel panel = new JPanel(new GridLayout(3, 2, 6, 6));

    public GraphQLFieldExpanderPropertiesEditor() {
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(new JLabel(GHMessages.GraphQLEditor_style));
        panel.add(style);
        panel.add(new JLabel(GHMessages.GraphQLEditor_pretty));
        panel.add(pretty);
        panel.add(new JLabel(GHMessages.GraphQLEditor_prefix));
        panel.add(prefix);
    }

    @Override
    public JComponent getEditorComponent() {
        return panel;
    }

    @Override
    public void setProperties(FieldExpanderProperties properties) {
        // STYLE.valueOf needs an exact constant name: unknown text throws
        // IllegalArgumentException, and a key missing from both the map and the preferences throws
        // NullPointerException.
        style.setSelectedItem(STYLE.valueOf(value(properties, GraphQLPluginConstants.TRANSMITION_STYLE)));
        // Boolean.parseBoolean gives true only for "true" in any case; null or any other text
        // leaves the box unchecked.
        pretty.setSelected(Boolean.parseBoolean(value(properties, GraphQLPluginConstants.PRETTY_PRINT)));
        prefix.setText(value(properties, GraphQLPluginConstants.PREFIX));
    }

    @Override
    public void applyChanges(FieldExpanderProperties properties) {
        // Stores the constant's name rather than its displayed label, so that valueOf in
        // setProperties can read it back.
        properties.put(GraphQLPluginConstants.TRANSMITION_STYLE, ((STYLE) style.getSelectedItem()).name());
        properties.put(GraphQLPluginConstants.PRETTY_PRINT, pretty.isSelected());
        properties.put(GraphQLPluginConstants.PREFIX, prefix.getText());
    }

    /**
     * The field's own value wins whenever it is non-null, even an empty prefix; only an absent key
     * is taken from the preferences.
     */
    private static String value(FieldExpanderProperties properties, String key) {
        String value = properties.get(key);
        return value != null ? value : Preferences.getInstance().get(key);
    }
}
