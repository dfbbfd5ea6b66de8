// Stand-in for the host program's API (com.ghc.*): one callback for every kind of document change.
package com.ghc.swing;

import java.util.function.Consumer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class DocumentAdapter {
    private DocumentAdapter() {
    }

    public static DocumentListener createForAll(Consumer<DocumentEvent> callback) {
        return new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                callback.accept(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                callback.accept(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                callback.accept(e);
            }
        };
    }
}
