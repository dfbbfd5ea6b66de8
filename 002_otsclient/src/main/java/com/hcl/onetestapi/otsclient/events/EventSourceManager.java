package com.hcl.onetestapi.otsclient.events;

import com.hcl.onetestapi.otsclient.AutomationServerConnection;
import com.hcl.onetestapi.otsclient.AutomationServerHttpsClient;
import com.launchdarkly.eventsource.EventHandler;
import com.launchdarkly.eventsource.EventSource;
import com.launchdarkly.eventsource.MessageEvent;
import com.launchdarkly.eventsource.ReadyState;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Handles Server Sent Event sources. A SSE is created for each unique URI. Multiple handlers
 * are allowed to receive updated of that source.
 */
public class EventSourceManager {

	public interface Event {
		public String getEventId();
		public String getData();
	}
	
	public interface Handler {
		void onMessage(String eventName, Event event);
		void onError(Throwable t);
	}

	/**
	 * Guarded by its own monitor: every read or write of this map happens inside synchronized
	 * (eventSources).
	 */
	private final Map<URI, EventSourceWrapper> eventSources = new HashMap<>();
	private final AutomationServerConnection connection;
	private final AutomationServerHttpsClient.TokenSupplier tokenSupplier;
	
	
	/**
	 * Returned to callers as their unsubscribe action; removing the last handler of a source
	 * closes it.
	 */
	final static private class EventSourceWrapperHandlerRemover implements Runnable {
		private final Handler handler;
		private final EventSourceWrapper source;
		
		private EventSourceWrapperHandlerRemover(EventSourceWrapper source, Handler handler) {
			this.handler = handler;
			this.source = source;
		}
		
		@Override
		public void run() {
			source.removeHandler(handler);
		}
	}
	
	public EventSourceManager(AutomationServerConnection connection, AutomationServerHttpsClient.TokenSupplier tokenSupplier) {
		this.connection = connection;
		this.tokenSupplier = tokenSupplier;
	}

	public void close() {
		synchronized (eventSources) {
			eventSources.forEach((k, source) -> source.close());
			eventSources.clear();
		}
	}
	
	/*
	 * Gets the event source that listens on URI uri. If the EventSource does not exists
	 * and needs to be create, it will be created and the handler passed to it. If it exists
	 * it will be added to the list of listeners.
	 */
	public Runnable getEventSource(URI uri, Handler handler) {
		synchronized (eventSources) {
			// A new wrapper is created unstarted, so the RAW-state check below sends it down the
			// start path.
			EventSourceWrapper ret = eventSources.computeIfAbsent(uri, k ->  {
				return new EventSourceWrapper(connection, k, tokenSupplier);
			});
			
			if (!ret.isStarted()) {
				ret.addIfNotClosed(handler);
				ret.start();
				return new EventSourceWrapperHandlerRemover(ret, handler);
			}
			
			// False means the wrapper is closed, either by its last handler leaving or by the
			// server ending the stream; start must not run again on it, so a fresh one replaces
			// it.
			if (ret.addIfNotClosed(handler)) {
				return new EventSourceWrapperHandlerRemover(ret, handler);
			}
			
			// Drops the old handlers and stops the source, which may be reconnecting after the server
			// ended its stream.
			ret.close();
			ret = new EventSourceWrapper(connection, uri, tokenSupplier);
			eventSources.replace(uri, ret);
			ret.addIfNotClosed(handler);
			ret.start();
			return new EventSourceWrapperHandlerRemover(ret, handler);
		}
	}
	
	private static class EventSourceWrapper implements EventHandler {

		private final EventSource source;
		/**
		 * Copy-on-write lets dispatch iterate on the event thread while handlers are added or
		 * removed; a handler added twice is held once, so one remover removes it.
		 */
		private final Set<Handler> handlers = new CopyOnWriteArraySet<>();
		/**
		 * Volatile because onClosed sets it from the event source's thread.
		 */
		private volatile boolean closed;

		public EventSourceWrapper(AutomationServerConnection connection, URI uri, AutomationServerHttpsClient.TokenSupplier tokenSupplier) {
			source = connection.createEventSource(uri, this, tokenSupplier);
		}

		/* 
		 * Must not be called again after close has been called
		 */
		public void start() {
			if(closed) {
				Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Cannot start a closed EventSource");
				return;
			}
			
			source.start();
		}

		public void close() {
			// Also after onClosed: the source reconnects by itself until it is closed.
			source.close();
			handlers.clear();
		}
		
		public boolean isStarted(){
			if(source.getState() != ReadyState.RAW){
				return true;
			}
			return false;
		}

		/**
		 * Shares the lock with removeHandler, so no handler can join after the last removal has
		 * closed the source.
		 */
		public synchronized boolean addIfNotClosed(Handler handler) {
			if (closed) {
				return false;
			}
			handlers.add(handler);
			return true;
		}
		
		public synchronized void removeHandler(Handler handler) {
			handlers.remove(handler);
			// The wrapper stays in the map once closed; the next getEventSource for this URI
			// replaces it.
			if (handlers.isEmpty()) {
				closed = true;
				source.close();
			}	
		}

		@Override
		public void onOpen() throws Exception {
			Logger.getLogger(this.getClass().getName()).log(Level.INFO, "Opened SSE connection to " + source.getUri());
		}

		@Override
		public void onClosed() throws Exception {
			closed = true;
			Logger.getLogger(this.getClass().getName()).log(Level.INFO, "Closed SSE connection to " + source.getUri());
		}

		@Override
		public void onMessage(String event, MessageEvent messageEvent) throws Exception {
			// Each handler gets its own Event wrapper around the same message.
			handlers.stream().forEach(h ->h.onMessage(event, new MessageEventWrapper(messageEvent)));
		}

		@Override
		public void onError(Throwable t) {
			handlers.stream().forEach(h->h.onError(t));
		}

		@Override
		public void onComment(String comment) throws Exception {
			// we ignore comments
		}
		
		private final static class MessageEventWrapper implements Event {

			private final String eventId;
			private final String data;
			
			private MessageEventWrapper(MessageEvent messageEvent) {
				this.eventId = messageEvent.getLastEventId();
				this.data = messageEvent.getData();
			}

			@Override
			public String getEventId() {
				return eventId;
			}

			@Override
			public String getData() {
				return data;
			}

			@Override
			public String toString() {
				StringBuilder builder = new StringBuilder();
				builder.append("MessageEventWrapper [eventId=");
				builder.append(eventId);
				builder.append(", data=");
				builder.append(data);
				builder.append("]");
				return builder.toString();
			}
		}
	}
}
