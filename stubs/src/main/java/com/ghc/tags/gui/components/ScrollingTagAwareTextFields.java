// Stand-in for the host program's API (com.ghc.*): makes special text fields.
package com.ghc.tags.gui.components;

import com.ghc.tags.TagDataStore;
import com.ghc.utils.genericGUI.GeneralGUIUtils;
import com.ghc.swing.DocumentAdapter;

public final class ScrollingTagAwareTextFields {
    private ScrollingTagAwareTextFields() {
    }

    /** A field whose border shows an error while it is empty. */
    public static ScrollingTagAwareTextField createNonEmptyTextField(TagDataStore store) {
        ScrollingTagAwareTextField field = new ScrollingTagAwareTextField(null);
        Runnable check = () -> {
            if (field.getText().trim().isEmpty()) {
                GeneralGUIUtils.setErrorBorder(field.getTextComponent());
            } else {
                GeneralGUIUtils.setNonErrorBorder(field.getTextComponent());
            }
        };
        field.getDocument().addDocumentListener(DocumentAdapter.createForAll(e -> check.run()));
        check.run();
        return field;
    }
}
