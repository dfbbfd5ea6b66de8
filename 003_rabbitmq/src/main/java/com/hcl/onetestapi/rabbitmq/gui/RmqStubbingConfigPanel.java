/*
 * Provides the RabbitMQ stubbing settings panel, which shows a single label inside an 8-pixel
 * margin and holds no editable values. Its enable, state and listener methods take the same
 * arguments as the recording panel's methods but do nothing.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.config.Config;
import com.ghc.tags.TagSupport;
import com.ghc.utils.genericGUI.NonFocusableLabel;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This panel represents the RabbitMQ stubbing settings
 *
 */
public final class RmqStubbingConfigPanel {

    private final JPanel component;

    public RmqStubbingConfigPanel(final TagSupport tagSupport) {

        // One cell at preferred width and height, so the label keeps its natural size instead of
        // stretching.
        this.component = new JPanel(new TableLayout(new double[][] {
                {
                        -2
                },
                {
                        -2
                }
        }));
        this.component.add(new NonFocusableLabel(GHMessages.RmqTransportConfigPane_stubbingMode), "0,0");

        this.component.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    public JPanel getComponent() {
        return this.component;
    }

    public void setEnabled(final boolean enable) {
        // nothing to enable
    }

    public void restoreState(Config config) {
        // nothing available
    }

    /**
     * Nothing is read from or written to the Config, so saving stubbing settings leaves it
     * unchanged.
     */
    public void saveState(Config config) {
        // nothing available
    }

    public void setListeners(final ListenerFactory factory) {
        // nothing available
    }

}
