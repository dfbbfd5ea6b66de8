// Stand-in for the host program's API (com.ghc.*): edits a field's expander settings.
package com.ghc.a3.a3utils.fieldexpander.api;

import javax.swing.JComponent;

public interface IFieldExpanderPropertiesEditor {

    JComponent getEditorComponent();

    /** Shows the field's values. */
    void setProperties(FieldExpanderProperties properties);

    /** Writes the values shown into properties. */
    void applyChanges(FieldExpanderProperties properties);
}
