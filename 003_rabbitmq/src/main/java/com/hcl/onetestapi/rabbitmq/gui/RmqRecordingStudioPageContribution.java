/*
 * Supplies the RabbitMQ page for the recording studio. The page is an empty panel laid out as one
 * full-width column with two preferred-height rows separated by a 5-pixel gap, and it has no
 * settings to apply.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.ghTester.architectureschool.model.InfrastructureComponentEditor;
import com.ghc.ghTester.recordingstudio.providers.RecordingStudioPageContibution;

import info.clearthought.layout.TableLayout;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Controller for RabbitMQ recording studio component
 *
 */


public final class RmqRecordingStudioPageContribution implements RecordingStudioPageContibution {

    private final JPanel component;

    public RmqRecordingStudioPageContribution() {
        this.component = new JPanel(new TableLayout(new double[][] {
                {
                        -1
                },
                {
                        -2, 5, -2
                }
        }));


    }

    /**
     * Returns the same panel instance for every editor passed in; the editor argument is not read.
     */
    @Override
    public Component getComponent(final InfrastructureComponentEditor ice) {
        return this.component;
    }

    @Override
    public void applyChanges() {
        // no changes available
    }

}
