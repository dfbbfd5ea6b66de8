/*
 * Supplies the transport's GUI panes. Each pane getter logs at FINE and builds a
 * SAGUMMessagingPanel from three role flags (request, publish, subscribe) followed by three
 * further booleans. Receiving panes pass false for the trailing three booleans and sending panes
 * pass true. The transport configuration pane is a SAGUMTransportConfigPanel.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3core.A3GUIFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.Transport;
import com.ghc.tags.TagSupport;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;

import java.util.logging.Level;

public final class SAGUMGuiFactory extends A3GUIFactory {
	
	/** The unique identifier for this factory */
	public static final String GUI_FACTORY_ID = "sagum_gui_factory";
	
	/**
	 * All three constants are true, so each call site reads as a row of named flags, with !
	 * marking the roles that are off.
	 */
	private final static boolean IS_REQUEST = true;
	private final static boolean IS_PUBLISH = true;
	private final static boolean IS_SUBSCRIBE = true;
    // The template types this GUI factory supports.
    private final static String [] SUPPORTED_TEMPLATES = { "software AG UM" };
    

	@Override
	public A3GUIPane getConsumerPane(Transport transport, TagSupport tagSupport) {
		SAGUMLogger.getLogger().log(Level.FINE,"open SAGUM Subscribe pane");
		return new SAGUMMessagingPanel(
				transport, tagSupport, 
				!IS_REQUEST, !IS_PUBLISH, IS_SUBSCRIBE,
				false, false, false
			);
	}
	/**
	 * Producer and send-request panes differ only in the request flag.
	 */
	@Override
	public A3GUIPane getProducerPane(Transport transport, TagSupport tagSupport) {
		SAGUMLogger.getLogger().log(Level.FINE,"open SAGUM Publish pane");
		return new SAGUMMessagingPanel(
				transport, tagSupport, 
				!IS_REQUEST, IS_PUBLISH, !IS_SUBSCRIBE,
				true, true, true
			);
	}
	@Override
	public A3GUIPane getSendRequestPane(Transport transport, TagSupport tagSupport) {
		SAGUMLogger.getLogger().log(Level.FINE,"open SAGUM Send Request pane");
		return new SAGUMMessagingPanel(
				transport, tagSupport, 
				IS_REQUEST, IS_PUBLISH, !IS_SUBSCRIBE,
				true, true, true
			);	
	}
	/**
	 * Receive request uses exactly the same arguments as the consumer pane; only the log text
	 * differs.
	 */
	@Override
	public A3GUIPane getReceiveRequestPanel(Transport transport, TagSupport tagSupport) {
		SAGUMLogger.getLogger().log(Level.FINE,"open SAGUM Receive Request pane");
		return new SAGUMMessagingPanel(
				transport, tagSupport, 
				!IS_REQUEST, !IS_PUBLISH, IS_SUBSCRIBE,
				false, false, false
			);
	}
	/**
	 * Send reply and receive reply both set all three role flags to false and differ only in the
	 * trailing three booleans.
	 */
	@Override
	public A3GUIPane getSendReplyPanel(Transport transport, TagSupport tagSupport) {
		SAGUMLogger.getLogger().log(Level.FINE,"open SAGUM Send Reply pane");
		return new SAGUMMessagingPanel(
				transport, tagSupport, 
				!IS_REQUEST, !IS_PUBLISH, !IS_SUBSCRIBE,
				true, true, true
		);
	}
	@Override
	public A3GUIPane getReceiveReplyPanel(Transport transport, TagSupport tagSupport) {
		SAGUMLogger.getLogger().log(Level.FINE,"open SAGUM Receive Reply pane");
		return new SAGUMMessagingPanel(
				transport, tagSupport, 
				!IS_REQUEST, !IS_PUBLISH, !IS_SUBSCRIBE,
				false, false, false
			);
	}
	@Override
	public A3GUIPane getStubConsumerPane(Transport transport, TagSupport tagSupport) {
		SAGUMLogger.getLogger().log(Level.FINE,"open SAGUM Stub Subscribe pane");
		return new SAGUMMessagingPanel(
				transport, tagSupport, 
				// same as regular consumer pane
				!IS_REQUEST, !IS_PUBLISH, IS_SUBSCRIBE,
				false, false, false
			);
	}
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what later
	 * calls see.
	 */
	@Override
	public String[] getSupportedTemplateTypes() {
		return SUPPORTED_TEMPLATES;
	}	
	@Override
	public A3GUIPane getTransportConfigPane(TagSupport tagSupport) {
		SAGUMLogger.getLogger().log(Level.FINE,"open SAGUM Transport pane");
		return new SAGUMTransportConfigPanel(tagSupport);
	}
}
