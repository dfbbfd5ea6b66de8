// Stand-in for the host program's API (com.ghc.*): the host's Swing helpers.
package com.ghc.swing;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class SwingFactory {
    private SwingFactory() {
    }

    public static Border createTitledBorder(String title) {
        return BorderFactory.createTitledBorder(title);
    }
}
