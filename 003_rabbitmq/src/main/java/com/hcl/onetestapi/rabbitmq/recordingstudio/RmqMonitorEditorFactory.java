package com.hcl.onetestapi.rabbitmq.recordingstudio;

import com.ghc.eventmonitor.EventMonitorConfigEditor;
import com.ghc.eventmonitor.EventMonitorGUIFactory;
import com.ghc.eventmonitor.MonitorEntry;
import com.hcl.onetestapi.rabbitmq.gui.RmqGuiConstants;

/**
 * The <code>RmqMonitorEditorFactory</code> represents the factory to be used to decide what
 * editor GUI should appear for a monitored RabbitMQ transport.
 *
 */
public final class RmqMonitorEditorFactory implements EventMonitorGUIFactory {

	/** the Rabbit recording studio extension point */
	public static final String recStudioExtensionPoint = "rabbitmq_monitorable_source_editor";

	/*
	 * (non-Javadoc)
	 * @see com.ghc.eventmonitor.EventMonitorGUIFactory#createEditor(com.ghc.eventmonitor.MonitorEntry)
	 */
	@Override
	public EventMonitorConfigEditor createEditor(final MonitorEntry entry)
	{
		// A new editor is made on every call. The entry is not consulted, so every RabbitMQ
		// monitor gets the same read-only editor.
		return new RmqMonitorEditor();
	}
	
	@Override
	public String getDisplayType() {
		// The label shown for RabbitMQ monitors in recording studio.
		return "RabbitMQ";
	}

	@Override
	public String getIconPath() {
		return RmqGuiConstants.RMQ_ICON_PATH;
	}
}
