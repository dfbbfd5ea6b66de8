/*
 * Subscribes one handler to the server's live-update stream and turns each JSON message into a
 * RuleServerEvent for the registered rule consumer. start asks the client for an event source on
 * the live-update path and keeps the returned Runnable; stop runs it to detach and clears it, so
 * start can subscribe again. Each message is parsed as JSON, dispatched on its "type" field and
 * given the "ruleId" read from its "data" object; errors are logged and forwarded to the error
 * consumer.
 */
package com.hcl.onetestapi.otsclient.events;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.hcl.onetestapi.otsclient.AutomationServerHttpsClient;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Listen to notifications from the live update api and fire event.
 */
public class LiveUpdateEventSource {
	private static final Logger logger = Logger.getLogger(LiveUpdateEventSource.class.getName());
	private static final String LIVE_UPDATE_PATH = "/sse/live-update/";
	/**
	 * Configured in the constructor to ignore unknown properties and to handle java.time types.
	 */
	private final ObjectMapper mapper = new ObjectMapper();
	private final EventSourceManager.Handler handler = new LiveUpdateEventHandler();

	/**
	 * Returns a consumer that ignores its argument, so the handler can call accept without null
	 * checks when no callback was set.
	 */
	private final static <T> Consumer<T> NOOP() {
		return e -> {
		}; // no-op
	}

	// NOOP consumers by default
	private Consumer<RuleServerEvent> onRuleEvent = NOOP();
	private Consumer<Throwable> onError = NOOP();

	/**
	 * Null means not subscribed; otherwise running it detaches the handler.
	 */
	private Runnable stopper;
	private final AutomationServerHttpsClient client;

	public LiveUpdateEventSource(AutomationServerHttpsClient client) {
		this.client = client;
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.registerModule(new JavaTimeModule());
	}

	/*
	 * Subscribe to events
	 */
	public synchronized void start() {
		// Repeated start calls reuse the existing subscription instead of opening a second one.
		if (stopper == null) {
			stopper = client.createEventSource(LIVE_UPDATE_PATH, handler);
		}
	}

	/*
	 * Unsubscribe from events.
	 *
	 * Note: it is possible to received events until stopper is after called.
	 */
	public synchronized void stop() {
		if (stopper == null) {
			return;
		}
		stopper.run();
		stopper = null;
	}

	/*
	 * Assigns the listener for SSE'd rule events. If invoked again, the old
	 * consumer will be replaced.
	 */
	public LiveUpdateEventSource onRuleEvent(Consumer<RuleServerEvent> event) {
		// Returns this so that onRuleEvent and onError can be chained.
		this.onRuleEvent = event;
		return this;
	}

	public LiveUpdateEventSource onError(Consumer<Throwable> event) {
		this.onError = event;
		return this;
	}

	/*
	 * Internal class for parsing events
	 */
	private final class LiveUpdateEventHandler implements EventSourceManager.Handler {

		private final static String RULE_REMOVED_EVENT = "com.hcl.onetest.execution.rule.removed";
		private final static String RULE_UPDATED_EVENT = "com.hcl.onetest.execution.rule.updated";
		private final static String RULE_ADDED_EVENT = "com.hcl.onetest.execution.rule.added";

		@Override
		public void onMessage(String eventType, EventSourceManager.Event messageEvent) {
			logger.log(Level.FINE, () -> MessageFormat.format("Event type ''{0}'' received from server: {1}", eventType, messageEvent));

			try {
				final JsonNode cloudEvent =
						mapper.readTree(messageEvent.getData());

				final String type = cloudEvent.path("type").textValue();
				// path never returns null, so a message without "data" still yields a node, and
				// the event then carries a null ruleId.
				final JsonNode data = cloudEvent.path("data");

				// Only the three rule types produce an event; any other type is logged at FINE and
				// dropped.
				switch (type) {
				case (RULE_ADDED_EVENT):
					onRuleEvent.accept(new RuleServerEvent(RuleServerEvent.Operation.ADDED, data.path("ruleId").textValue()));
					break;
				case (RULE_UPDATED_EVENT):
					onRuleEvent.accept(new RuleServerEvent(RuleServerEvent.Operation.UPDATED, data.path("ruleId").textValue()));
					break;
				case (RULE_REMOVED_EVENT):
					onRuleEvent.accept(new RuleServerEvent(RuleServerEvent.Operation.REMOVED, data.path("ruleId").textValue()));
					break;
				default: {
					Logger.getLogger(LiveUpdateEventHandler.class.getName())
							.fine(() -> "Unsupported automation server event type: " + type);
				}
				}
			} catch (IOException e) {
				// Handler.onMessage declares no checked exceptions, so a JSON parse failure is
				// rethrown unchecked.
				throw new UncheckedIOException(e);
			}
		}

		@Override
		public void onError(Throwable t) {
			logger.log(Level.SEVERE, "An error occurred while receiving server events", t);
			// Logged first so the failure is recorded even while the default no-op consumer is in
			// place.
			onError.accept(t);
		}
	}
}
