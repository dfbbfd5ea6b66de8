package com.hcl.onetestapi.rabbitmq.recordingstudio;

import com.ghc.config.Config;
import com.ghc.eventmonitor.EventMonitorConfigEditor;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * The <code>RmqMonitorEditor</code> class represents the GUI rendered when editing RabbitMQ monitors with recording studio.
 *
 */
public final class RmqMonitorEditor implements EventMonitorConfigEditor {
    /** the text area representing the queue. */
    private final JTextArea subscribeQueue = new JTextArea();

    /*
     * (non-Javadoc)
     * @see com.ghc.eventmonitor.EventMonitorConfigEditor#restoreState(com.ghc.config.Config)
     */
    @Override
    public void restoreState(Config config) {
        // The field is made read-only in layoutPanel, so this editor only displays the stored
        // queue name.
        subscribeQueue.setText(config.getString("rec_subscribeQueue"));
    }

    /*
     * (non-Javadoc)
     * @see com.ghc.eventmonitor.EventMonitorConfigEditor#layoutPanel(javax.swing.JPanel)
     */
    @Override
    public void layoutPanel(JPanel panel) {
        // One column filling the width. The rows are fill, a 5 pixel gap, then preferred height;
        // only row 0 receives a component.
        panel.setLayout(new TableLayout(new double[][] {
                { -1 },
                { -1, 5, -2 } }));
        panel.setBorder(new TitledBorder(GHMessages.RmqMonitorEditor_Queue));

        subscribeQueue.setEditable(false);
        panel.add(subscribeQueue, "0,0");
    }
}
