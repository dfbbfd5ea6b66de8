// Stand-in for the host program's API (com.ghc.*): a panel whose title is a check box (or other button) over a content pane.
package com.ghc.utils.genericGUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ButtonTitledPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JPanel contentPane = new JPanel();

    public ButtonTitledPanel(AbstractButton titleButton) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        add(titleButton, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
    }

    public JComponent getContentPane() {
        return contentPane;
    }

    /** Enables or disables everything in the content pane; the title button stays usable. */
    public static void setEnabled(ButtonTitledPanel panel, boolean enabled) {
        setTreeEnabled(panel.contentPane, enabled);
    }

    private static void setTreeEnabled(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setTreeEnabled(child, enabled);
            }
        }
    }
}
