/*
 * Supplies the RabbitMQ editing panes. Each message pane request logs at INFO and returns a new
 * RmqMessagingPanel, with four boolean flags selecting the variant. The transport settings get an
 * RmqTransportConfigPanel instead.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.a3.a3core.A3GUIFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.Transport;
import com.ghc.tags.TagSupport;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;

import java.util.logging.Level;

public final class RmqGuiFactory extends A3GUIFactory {

	public static final String GUI_FACTORY_ID = "rabbitmq_gui_factory"; //$NON-NLS-1$
	
	/**
	 * The only template type this factory answers for.
	 */
	private static final String[] SUPPORTED_TEMPLATES = { "rabbitmq" };

	public A3GUIPane getConsumerPane(Transport t, TagSupport tagSupport) {
		RmqLogger.getLogger().log( Level.INFO, "open RabbitMQ Subscribe pane");
		// Subscribe uses the flags false, false, false, true; the stub subscribe pane below
		// repeats this exact combination.
		return new RmqMessagingPanel(t, tagSupport, false, false, false, true);
	}

	public A3GUIPane getProducerPane(Transport t, TagSupport tagSupport) {
		RmqLogger.getLogger().log( Level.INFO, "open RabbitMQ Publish pane");
		return new RmqMessagingPanel(t, tagSupport, false, false, true, false);
	}

	public A3GUIPane getSendRequestPane(Transport t, TagSupport tagSupport) {
		RmqLogger.getLogger().log( Level.INFO, "open RabbitMQ Send Request pane");
		return new RmqMessagingPanel(t, tagSupport, true, false, true, true);
	}

	public A3GUIPane getReceiveRequestPanel(Transport t, TagSupport tagSupport) {
		RmqLogger.getLogger().log( Level.INFO, "open RabbitMQ Receive Request pane");
		// Receive Request differs from Receive Reply only in the last flag, just as Subscribe
		// differs from Send Reply.
		return new RmqMessagingPanel(t, tagSupport, false, true, false, true);
	}

	public A3GUIPane getSendReplyPanel(Transport t, TagSupport tagSupport) {
		RmqLogger.getLogger().log( Level.INFO, "open RabbitMQ Send Reply pane");
		// Send Reply is the only pane built with all four flags false.
		return new RmqMessagingPanel(t, tagSupport, false, false, false, false);
	}

	public A3GUIPane getReceiveReplyPanel(Transport t, TagSupport tagSupport) {
		RmqLogger.getLogger().log( Level.INFO, "open RabbitMQ Receive Reply pane");
		return new RmqMessagingPanel(t, tagSupport, false, true, false, false);
	}

	@Override
	public A3GUIPane getStubConsumerPane(Transport t, TagSupport tagSupport) {
		RmqLogger.getLogger().log( Level.INFO, "open RabbitMQ Stub Subscribe pane");
		return new RmqMessagingPanel(t, tagSupport, false, false, false, true);
	}

	@Override
	public String[] getSupportedTemplateTypes() {
		return SUPPORTED_TEMPLATES;
	}

	@Override
	public A3GUIPane getTransportConfigPane(TagSupport tagSupport) {
		RmqLogger.getLogger().log( Level.INFO, "open RabbitMQ Transport pane");
		// Unlike the message panes, the transport pane needs only the tag support, not a
		// transport.
		return new RmqTransportConfigPanel(tagSupport);
	}
}
