// Stand-in for the host program's API (com.ghc.*): a label that takes no focus.
package com.ghc.utils.genericGUI;

import javax.swing.JLabel;

public class NonFocusableLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public NonFocusableLabel(String text) {
        super(text);
        setFocusable(false);
    }
}
