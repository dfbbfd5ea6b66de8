// Stand-in for the host program's API (com.ghc.*): a one-line text field.
package com.ghc.tags.gui.components;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

public class ScrollingTagAwareTextField extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField(20);

    /** @param pattern what the whole text must match, or null for any text */
    public ScrollingTagAwareTextField(String pattern) {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        if (pattern != null) {
            ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
                @Override
                public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                        throws BadLocationException {
                    String current = fb.getDocument().getText(0, fb.getDocument().getLength());
                    String next = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
                    if (next.matches(pattern)) {
                        super.replace(fb, offset, length, text, attrs);
                    }
                }

                @Override
                public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
                        throws BadLocationException {
                    replace(fb, offset, 0, text, attrs);
                }
            });
        }
    }

    public String getText() {
        return field.getText();
    }

    public void setText(String text) {
        field.setText(text);
    }

    public Document getDocument() {
        return field.getDocument();
    }

    public JTextComponent getTextComponent() {
        return field;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
