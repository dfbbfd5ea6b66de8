/*
 * Shows the recording target of a UM monitor as read-only text in a titled panel. restoreState
 * copies the target name from the config into the shared text area, and layoutPanel places that
 * same area in the panel's top cell.
 */
package com.hcl.onetestapi.wm.um.recordingstudio;

import com.ghc.config.Config;
import com.ghc.eventmonitor.EventMonitorConfigEditor;
import com.hcl.onetestapi.wm.um.gui.SAGUMRecordingConfigPanel;
import com.hcl.onetestapi.wm.um.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public final class SAGUMMonitorEditor implements EventMonitorConfigEditor {

	private final JTextArea targetField = new JTextArea();

	@Override
	public void restoreState(Config config) {
		// A config without a target name shows an empty field.
		targetField.setText(SAGUMRecordingConfigPanel.getConfigRecordingValue(config, "RecordingTargetName", ""));
	}

	@Override
	public void layoutPanel(JPanel panel) {

		panel.setLayout(new TableLayout(new double[][] { { TableLayout.FILL }, { TableLayout.FILL, 5, TableLayout.PREFERRED } }));
		panel.setBorder(new TitledBorder(GHMessages.SAGUMMonitorEvent_MonitorName));

		targetField.setEditable(false);
		panel.add(targetField, "0,0");
	}

}
