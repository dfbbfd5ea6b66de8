/*
 * Supplies the recording-studio monitor GUI for UM sources: a display name, an icon path, and an
 * editor for each monitor entry.
 */
package com.hcl.onetestapi.wm.um.recordingstudio;

import com.ghc.eventmonitor.EventMonitorConfigEditor;
import com.ghc.eventmonitor.EventMonitorGUIFactory;
import com.ghc.eventmonitor.MonitorEntry;
import com.hcl.onetestapi.wm.um.gui.SAGUMGuiConstants;

public final class SAGUMMonitorEditorFactory implements EventMonitorGUIFactory {

	public static final String recStudioExtensionPoint = "sagum_monitorable_source_editor";

	@Override
	public EventMonitorConfigEditor createEditor(MonitorEntry entry) {
		// Each call makes a fresh editor, so no text area is shared between entries, and the entry
		// itself is not read.
		return new SAGUMMonitorEditor();
	}

	@Override
	public String getDisplayType() {
		return "Software AG UM";
	}

	@Override
	public String getIconPath() {
		return SAGUMGuiConstants.SAGUM_ICON_PATH;
	}
}
