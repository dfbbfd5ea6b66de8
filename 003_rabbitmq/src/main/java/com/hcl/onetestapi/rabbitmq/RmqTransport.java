/*
 * Connects the test framework's transport interface to a RabbitMQ broker, covering publish,
 * one-shot receive, request/reply, reply sending and long-lived message listeners. Connection
 * settings and reply-correlation flags come from a Config in restoreState, and saveState writes
 * them back under the same keys. Every messaging operation gets the single shared connection
 * through getConnectionOrFail, which creates it on first need and recreates it once it is found
 * closed. Listener consumers are kept in the consumers map, always locked on the map itself, and
 * are terminated on removal, on delete and on reinitialise. Temporary broker objects are tracked
 * by the calling context's transport context when it can collect them, and monitoring is passed on
 * to a wrapper object.
 */
package com.hcl.onetestapi.rabbitmq;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.CallingContext;
import com.ghc.a3.a3core.CorrelationField;
import com.ghc.a3.a3core.CorrelationMode;
import com.ghc.a3.a3core.DefaultTransport;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.a3core.NoResponseActionTransportListener;
import com.ghc.a3.a3core.SecurityContext;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportContext;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.a3.a3utils.TransportAuthenticationManager;
import com.ghc.config.Config;
import com.ghc.config.ConfigException;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.MonitorEventListener;
import com.ghc.eventmonitor.MonitorableEventSource;
import com.ghc.identity.AuthenticationManager;
import com.ghc.ssl.SslSettings;
import com.ghc.utils.Wait;
import com.ghc.utils.password.Password;
import com.ghc.utils.password.UnknownAlgorithmException;
import com.ghc.utils.throwable.GHException;
import com.greenhat.vie.comms.util.ObjectCommunicatorImpl;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConnection;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IExchange;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IPublisher;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.CloseConsumerOnceReceived;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.ConnectionFactory;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.ConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.ExchangeFactory;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.MessageCriteriaFactory;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.QueueFactory;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.RmqMessageOneShotReceptionListener;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessage;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.recording.RmqTransportWrapperMonitorableEventSource;
import com.hcl.onetestapi.rabbitmq.utils.MessageUtil;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.ibm.rational.rit.spi.common.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * {@link RmqTransport} represents the transport layer through a queue. This
 * object often to be used in order to interact with brokers.
 *
 */
public class RmqTransport extends DefaultTransport implements TransportAuthenticationManager, MonitorableEventSource {

	/**
	 * Written to only when the stored password cannot be decoded in restoreState; other warnings
	 * go through RmqLogger.
	 */
	private static final Logger logger = Logger.getLogger(RmqTransport.class.getName());

	/**
	 * A context that does nothing: it cannot open, always reports closed and returns itself as a
	 * spawned context. getTemporaryObjectsCollector recognises it, so no INFO message is logged
	 * for it.
	 */
	public static final TransportContext nullTransportContext = new TransportContext() {

		public void prepare() throws GHException {
		}

		public void open() throws GHException {
		}

		public boolean canOpen() {
			return false;
		}

		public boolean isOpen() {
			return false;
		}

		public void cancelOpen() {
		}

		public void close() throws GHException {
		}

		public void addUsage(TransportContext.Usage usage) {
		}

		public TransportContext createSpawnedContextFor(A3Message message) {
			return this;
		}
	};

	/**
	 * A calling context for callers that have none: token, log and endpoint details are null, and
	 * its transport context is nullTransportContext, so collector lookups fall back silently to
	 * the no-action collector.
	 */
	public static final CallingContext nullCallingContext = new CallingContext() {

		public ObjectCommunicatorImpl.SecurityToken getSecurityToken() {
			return null;
		}

		@Override
		public TransportContext getTransportContext() {
			return nullTransportContext;
		}

		public Log getLog() {
			return null;
		}

		public String[] getEndpointDetails() {
			return null;
		}
	};

	/**
	 * Set through setAuthenticationManager and passed to ConnectionFactory.create each time a
	 * connection is built.
	 */
	private AuthenticationManager authManager;

	/**
	 * These initial values match the defaults restoreState uses when a key is missing from the
	 * Config.
	 */
	private String host = "localhost";
	private String virtualHost = "/";
	private int port = RmqConstants.DEFAULT_PORT;
	private int connectionTimeOut = RmqConstants.DEFAULT_CONNECTION_TIMEOUT;
	private String user = "guest";
	private String password = "guest";

	/**
	 * The last failure seen while creating the connection. It is reset at the start of every
	 * getAndCreateAsRequiredConnection call and read by isAvailable and getConnectionOrFail.
	 */
	private Exception whenConnectionCreated = null;

	/**
	 * mapAsRequired reads these three flags to set a reply's correlation id: disable is checked
	 * first, then the correlation-id flag, and otherwise the request's message id is used.
	 */
	private boolean disableCorrelationIdMatchResponse = true;
	private boolean correlationIdMatchResponse = false;
	private boolean messageIdMatchResponse = false;

	/**
	 * Fixed for the lifetime of the object and passed to ConnectionFactory.create, so every
	 * connection this transport recreates is given the same id string.
	 */
	private final UUID instanceUUID = UUID.randomUUID();

	/**
	 * Extra properties merged into every published message by
	 * MessageUtil.addPropertiesMessageAndTransport; the array is empty until restoreState finds a
	 * messageProperties child.
	 */
	private MessageProperty[] messageOptions = new MessageProperty[0];

	/**
	 * Null until first needed, replaced when found closed, and closed and set back to null by
	 * delete.
	 */
	private IConnection connection = null;
	
	/**
	 * The last Config passed to restoreState. It is returned by saveMonitorState and read for SSL
	 * settings by createConnection and isEngageTls.
	 */
	private Config monitorConfig;
	
	/**
	 * Maps each listener to its consumer, for addMessageListener and for sendRequest reply
	 * consumers. Every read or write locks on the map.
	 */
	private final transient Map<TransportListener, IConsumer> consumers = new HashMap<TransportListener, IConsumer>();

	/**
	 * Field initialisers, monitorableWrapper included, run before this body, so the reinitialise
	 * call inside restoreState can dispose the wrapper. A null config keeps every default.
	 */
	public RmqTransport(Config config) throws ConfigException {
		
		restoreState(config);
		
	}

	public Config saveMonitorState() {
		return monitorConfig;
	}

	/**
	 * The connection is closed and set to null before the listeners are terminated, so terminate
	 * then closes each consumer directly instead of going through deleteConsumer.
	 */
	@Override
	public void delete() {
		super.delete();
		if (getConnectionField() != null) {
			getConnectionField().close();
			connection = null;
		}
		removeAllMessageListener();
	}

	/**
	 * Drops monitors and listener consumers but keeps the connection open.
	 */
	@Override
	public void reinitialise() {
		super.reinitialise();
		monitorableWrapper.dispose();
		removeAllMessageListener();
	}
	
	/**
	 * Two listeners are equal only when both subscribeQueue values are non-null and equal and
	 * their modes match. The transport contexts are not compared. The subscribe keys are read
	 * from the amq091_Parameter_Fields child, as addMessageListener reads them.
	 */
	public boolean messageListenersAreEqual(final TransportContext tc1, final Config config1, final TransportContext tc2, final Config config2) {
		final Config params1 = config1.getChild("amq091_Parameter_Fields");
		final Config params2 = config2.getChild("amq091_Parameter_Fields");
		String qName1 = params1 == null ? null : params1.getString("subscribeQueue");
		String qName2 = params2 == null ? null : params2.getString("subscribeQueue");
		
		// For example, two configs that both subscribe to "orders" but have different temp modes
		// give false. If either config lacks the parameter child or the subscribeQueue key, the
		// result is false, even when both lack it.
		if(qName1 != null && qName2 != null && qName1.equals(qName2)) {
			String subMode1 = MessageUtil.extractSubscriberMode(params1);
			String subMode2 = MessageUtil.extractSubscriberMode(params2);
			if(!subMode1.equals(subMode2)){		
				return false;
			}		
			String correlationMode1 = MessageUtil.extractCorrelationMode(config1);
			String correlationMode2 = MessageUtil.extractCorrelationMode(config2);
			if(!correlationMode1.equals(correlationMode2)){		
				return false;
			}
			String tempMode1 = MessageUtil.extractTempMode(params1);
			String tempMode2 = MessageUtil.extractTempMode(params2);
			if(!tempMode1.equals(tempMode2)) {
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * Creates or reopens the connection as a side effect. On failure it copies the exception
	 * message into the availability error and then clears the recorded exception.
	 */
	public boolean isAvailable() {
		final boolean successfullyCreated = getAndCreateAsRequiredConnection() != null;
		if (!successfullyCreated && getExceptionWhenConnectionCreated() != null) {
			this.setAvailabilityError(getExceptionWhenConnectionCreated().getMessage());
			setExceptionWhenConnectionCreated(null);
		}
		return successfullyCreated;
	}

	/**
	 * The SSL settings come from monitorConfig, so they follow the last restored Config. Any
	 * failure is thrown to getAndCreateAsRequiredConnection, which records it.
	 */
	private IConnection createConnection() throws Exception {
		return ConnectionFactory.create(getTransportInstanceUUID().toString(), getUser(), getPassword(), getVirtualHost(),
				getHost(), getPort(), getConnectionTimeOut(), SslSettings.fromConfig(saveMonitorState()), authManager, getID());
	}

	public String getDescription() {
		return MessageUtil.getTransportInformation(this);
	}

	/**
	 * Writes the keys that restoreState reads, with the password as it is held in memory. The
	 * messageProperties child is added to the Config passed in.
	 */
	@Override
	public Config saveState(Config config) {
		Config ret = super.saveState(config);
		ret.set("Host", this.getHost());
		ret.set("Port", this.getPort());
		ret.set("VirtualHost", this.getVirtualHost());
		ret.set("ConnectionTimeout", this.getConnectionTimeOut());
		ret.set("User", getUser());
		ret.set("Password", getPassword());
		ret.set("disableCorrelationIdMatchesRequestToResponse", getDisableCorrelationMatchResponse());
		ret.set("correlationIdMatchesRequestToResponse", getCorrelationIdMatchResponse());
		ret.set("messageIdMatchesRequestToResponse", getMessageIdMatchResponse());

		Config properties = config.createNew("messageProperties");
		MessageProperty.serialiseMessageProperties(properties, this.getMessageOptions());
		config.addChild(properties);
		return ret;
	}

	/**
	 * A null config returns with nothing changed. Otherwise reinitialise runs first, so existing
	 * monitors and listener consumers are dropped before the new settings are applied.
	 */
	public void restoreState(Config config) throws ConfigException {
		if (config == null) {
			return;
		}

		reinitialise();

		this.setHost(config.getString("Host", "localhost"));
		this.setPort(config.getInt("Port", RmqConstants.DEFAULT_PORT));
		this.setVirtualHost(config.getString("VirtualHost", "/"));
		this.setConnectionTimeOut(config.getInt("ConnectionTimeout", RmqConstants.DEFAULT_CONNECTION_TIMEOUT));
		this.setUser(config.getString("User", "guest"));

		try {
			// Password decodes the stored value. On UnknownAlgorithmException setPassword is
			// skipped, so the previous password stays, which is "guest" on the first restore.
			this.setPassword(new Password(config.getString("Password", "guest")).getPassword());
		} catch (UnknownAlgorithmException uae) {
			logger.log(Level.SEVERE, "Algorithm is not defined.", uae.getMessage());
		}
		
		this.setDisableCorrelationMatchResponse(config.getBoolean("disableCorrelationIdMatchesRequestToResponse", true));
		this.setCorrelationIdMatchResponse(config.getBoolean("correlationIdMatchesRequestToResponse", false));
		this.setMessageIdMatchResponse(config.getBoolean("messageIdMatchesRequestToResponse", false));
		// Disable defaults to true, so the mode is NONE unless it was saved as false. For example,
		// disable=false with the correlation-id flag true gives CORRELATION_ID_THEN_MESSAGE_ID.
		// When all three flags are false the mode keeps its previous value.
		if(config.getBoolean("disableCorrelationIdMatchesRequestToResponse", true) == true) {
			this.setAutoCorrelationMode(CorrelationMode.NONE);
		}
		else if (config.getBoolean("correlationIdMatchesRequestToResponse", false) == true) {
			this.setAutoCorrelationMode(CorrelationMode.CORRELATION_ID_THEN_MESSAGE_ID);
		}
		else if (config.getBoolean("messageIdMatchesRequestToResponse", false) == true) {
			this.setAutoCorrelationMode(CorrelationMode.MESSAGE_ID);
		}

		// When this child is missing, messageOptions keeps its previous value.
		Config properties = config.getChild("messageProperties");
		if (properties != null) {
			messageOptions = MessageProperty.getMessageProperties(properties);
		}

		// Kept so that SSL settings and monitor state can be read from it later.
		monitorConfig = config;
	}

	
	/**
	 * The order of correlation fields used to match replies in sendRequest. This initial value
	 * lasts only until restoreState sets a mode.
	 */
	private List<CorrelationField> autoCorrelationMode = CorrelationMode.CORRELATION_ID_THEN_MESSAGE_ID.order();

	/**
	 * A null mode is treated as NONE.
	 */
	private void setAutoCorrelationMode(CorrelationMode mode) {
		if(mode == null ) {
		  mode = CorrelationMode.NONE;	
		}
		autoCorrelationMode = mode.order();
	}

	public List<CorrelationField> getCorrelationMode() {
		return autoCorrelationMode;
	}

	/**
	 * Returns true for every context and config.
	 */
	public boolean hasQueueSemantics(TransportContext transportContext, Config config) {
		return true;
	}

	
	/**
	 * Rejects a null listener, config or formatter. It then builds the queue and correlation
	 * criteria from the amq091_Parameter_Fields child and creates a consumer on the shared
	 * connection. The consumer is registered before start, so when start throws it stays in the
	 * map until removeMessageListener or delete terminates it.
	 */
	public void addMessageListener(	CallingContext callingContext, 
									TransportListener tl, 
									Config config, 
									MessageFormatter messageFormatter) throws GHException {
		
		
		if(tl == null) {
			throw new GHException(GHMessages.RmqTransport_noListenerProvided);
		}
		if(config == null) {
			throw new GHException(GHMessages.RmqTransport_noConfigurationProvided);
		}
		if(messageFormatter == null ) {
			throw new GHException(GHMessages.RmqTransport_noFormatterProvided);
		}
		final IQueue queue = QueueFactory.createQueue(config.getChild("amq091_Parameter_Fields"));
		
		
		// A listener's consumer runs nothing after a message: it forwards every matching message
		// until the listener is removed.
		final IConsumer.IAction action = IConsumer.NO_ACTION;

		final IConsumerInformation info = new ConsumerInformation(	queue,
																	MessageCriteriaFactory.createCorrelationCriteria(config.getChild("amq091_Parameter_Fields")),
																	messageFormatter,
																	action);

		// Throws the recorded creation failure instead of going on with a null connection.
		final IConnection connection = getConnectionOrFail();
		final ITemporaryObjectsCollector collector = getTemporaryObjectsCollector(callingContext);
		final IConsumer consumer = connection.getNewConsumer(info, tl, collector);

		this.addMessageListener(tl, consumer);

		try {
			consumer.start();
		} catch (IOException e) {
			throw new GHException(e);
		}
	}
	
	/**
	 * Destroys the listener when one is given. With a live connection field the connection deletes
	 * the consumer; without one, a non-null consumer is closed directly.
	 */
	private void terminate(final TransportListener tl, final IConsumer cons) {
		if(tl != null) {
			tl.destroy();
		}
		if (this.getConnectionField() != null ) {
			this.getConnectionField().deleteConsumer(cons);
		}
		else if(cons != null) {
			cons.close();
		}
	}

	/**
	 * Terminates every registered pair under the map lock. If a terminate call throws, the loop
	 * stops there, clear is not reached, and the exception is logged as a warning rather than
	 * thrown.
	 */
	private void removeAllMessageListener() {
		try {
			synchronized(consumers) {
				consumers.forEach( (k, v) -> terminate(k, v));
				consumers.clear();
			}
		}
		catch(Exception e ) {
			RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
	}
	
	/**
	 * put replaces any earlier consumer for the same listener without terminating it.
	 */
	private void addMessageListener(final TransportListener tl, final IConsumer cons) {
		synchronized(consumers) {
			consumers.put(tl, cons);
		}
	}

	/**
	 * An unknown listener gives a null consumer, yet the listener is still destroyed. Failures are
	 * logged as warnings and not thrown.
	 */
	public void removeMessageListener(	final CallingContext context, 
			  							final TransportListener listener
			  							) throws GHException {
		try {
			synchronized(consumers) {
				final IConsumer consumer = consumers.remove(listener);
				terminate(listener, consumer);
			}
		}
		catch(Exception e ) {
			RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
	}


	/**
	 * Reads the correlation id, message id and replyTo from the original request, compiles the
	 * reply and sets its correlation id. It then publishes through the empty-named default
	 * exchange with replyTo as the routing key, mandatory true and immediate false.
	 */
	public boolean sendReply(CallingContext cc, A3Message reply, A3Message originalRequestPlusTransportInfo, MessageFormatter formatter)
			throws GHException {

		if(formatter == null ) {
			formatter = RmqFormatter.INSTANCE;
		}

		String corrId = MessageUtil.extractCorrelationId(originalRequestPlusTransportInfo);
		String messageId = MessageUtil.extractMessageId(originalRequestPlusTransportInfo);
		String replyTo = MessageUtil.extractReplyTo(originalRequestPlusTransportInfo);
		
		// The formatter must produce an RmqMessage, or this cast throws ClassCastException.
		RmqMessage msg = (RmqMessage) formatter.compile(reply);
		msg = mapAsRequired(msg, corrId, messageId);

		try {
			if (StringUtil.isEmpty(replyTo)) {
				// This is thrown inside the try block, so the catch below wraps it in a second
				// GHException.
				throw new GHException(GHMessages.RmqTransport_noReplyToProvidedForTheSendReplyOperation);
			}

			boolean mandatory = true;
			boolean immediate = false;
			this.publish(cc, 
				 msg, 
				 ExchangeFactory.createDefaultExchange(StringUtil.EMPTY), 
				 replyTo, 
				 mandatory, 
				 immediate);
		} catch (Exception e) {
			throw new GHException(e);
		}
		return true;
	}
	
	
	/**
	 * A correlation id already on the reply always wins. Otherwise, for example with
	 * disable=false, the correlation-id flag true and a received id "abc", the reply gets "abc".
	 * With that flag false, the received message id is copied instead, whatever
	 * messageIdMatchResponse holds.
	 */
	private RmqMessage mapAsRequired(RmqMessage msg, String receivedCorrId, String receivedMessageId) {
		if(!StringUtil.isEmpty(msg.getProperties().getCorrelationId()) ){
			return msg;
		}
		else if (getDisableCorrelationMatchResponse()) {
			//do not set the correlation id on the response
			;
		}
		else if (this.getCorrelationIdMatchResponse()) {
			if(!StringUtil.isEmpty(receivedCorrId)) {
				// The builder produces a new properties object, which must be set back on the
				// message.
				msg.setProperties(msg.getProperties().builder().correlationId(receivedCorrId).build());
			}
		}
		else if(!StringUtil.isEmpty(receivedMessageId)) {
			msg.setProperties(msg.getProperties().builder().correlationId(receivedMessageId).build());
		}
		
		return msg;
	}

	/**
	 * The exchange, routing key, mandatory flag and immediate flag are all read from the message's
	 * amq091_Parameter_Fields header.
	 */
	public boolean publish(CallingContext callingContext, A3Message message, MessageFormatter formatter,
			A3Message originalRequestPlusTransportInfo) throws GHException {

		if(formatter == null ) {
			formatter = RmqFormatter.INSTANCE;
		}

		RmqMessage msg = (RmqMessage) formatter.compile(message);

		try {
			this.publish(	callingContext,
							msg,
							ExchangeFactory.createExchange(message),
							MessageUtil.extractStrKey(message, "amq091_Parameter_Fields", "publishRoutingKey"),
							MessageUtil.extractBooleanKey(message, "amq091_Parameter_Fields", "publishMandatory"),
							MessageUtil.extractBooleanKey(message, "amq091_Parameter_Fields", "publishImmediate"));
		} catch (Exception e) {
			throw new GHException(e);
		}
		return true;
	}
	
	
	/**
	 * Gets the connection's publisher, reused or recreated as needed, and merges messageOptions
	 * into the message properties before sending. It returns true whenever it returns; failures
	 * are thrown.
	 */
	public boolean publish(	CallingContext callingContext,
							RmqMessage msg, 
							IExchange exchange, 
							String routingKey, 
							boolean mandatory, 
							boolean immediate
							) throws Exception {

		final IConnection connection = getConnectionOrFail();		
		final ITemporaryObjectsCollector collector = getTemporaryObjectsCollector(callingContext);		
		final IPublisher publisher = connection.getOrReCreateAsRequiredPublisher(collector);
		
		publisher.publish(	exchange, 
							routingKey, 
							mandatory, 
							immediate,
							MessageUtil.addPropertiesMessageAndTransport(msg.getProperties(), messageOptions), 
							msg.getPayload());		
		
		
		return true;
	}

	
	/**
	 * Opens a one-shot consumer on the queue named in config and blocks until a reply event
	 * arrives or the wait ends.
	 */
	public A3Message receive(	CallingContext cc, 
								final Config config, 
								MessageFormatter formatter, 
								final Wait waitMax
								) throws GHException, InterruptedException {

		if(formatter == null ) {
			formatter = RmqFormatter.INSTANCE;
		}

		final IConnection connection = getConnectionOrFail();
		// config is dereferenced here, so a null config throws NullPointerException.
		final IQueue queue = QueueFactory.createQueue(config.getChild("amq091_Parameter_Fields"));
		final RmqMessageOneShotReceptionListener listener = new RmqMessageOneShotReceptionListener();
		
		// The consumer is built from info, which already holds the action, so the action can only
		// be given its consumer afterwards through setConsumer.
		final CloseConsumerOnceReceived action = new CloseConsumerOnceReceived();
		final IConsumerInformation info = new ConsumerInformation(	queue,
																	MessageCriteriaFactory
																		.createCorrelationCriteria(config.getChild("amq091_Parameter_Fields")),
																	formatter,
																	action);
		
		final ITemporaryObjectsCollector collector = getTemporaryObjectsCollector(cc);
		final IConsumer consumer = connection.getNewConsumer(info, listener, collector);
		action.setConsumer(consumer);

		try {
			consumer.start(); // consumers of transport layer
		} catch (IOException e) {
			// Only the cause of the IOException is wrapped.
			throw new GHException(e.getCause());
		}

		// This loop stops when the listener has an event, when a finite wait has 0 remaining, when
		// the wait is cancelled or when the thread is interrupted. A forever wait ends only on an
		// event, a cancel or an interrupt. The thread is joined at once, so receive blocks the
		// caller, and an interrupt during join stops the thread and propagates as
		// InterruptedException.
		final Runnable toRun = new Runnable() {
			@Override
			public void run() {
				boolean goAhead = true;
				while (	goAhead 
						&& listener.getEvent() == null 
						&& (waitMax.isForever() || waitMax.remaining() != 0) // Busy wait.
						&& !waitMax.isCancelled()
						&& !Thread.currentThread().isInterrupted()) {
				}
			}
		};

		Thread th = new Thread(toRun);
		th.start();
		try {
			th.join();
		} finally {
			th.interrupt();
			// The temporary consumer is deleted whether or not a message arrived, and on an
			// interrupt too.
			connection.deleteConsumer(consumer);
		}

		// Only a MESSAGE_RECEIVED_OK event returns a message; any other event type, a timeout or a
		// cancel returns null.
		if (listener.getEvent() != null && listener.getEvent().getType() == TransportEvent.Type.MESSAGE_RECEIVED_OK) {
			return listener.getEvent().getMessage();
						
		}else {
			return null;
		}
	}

	
	/**
	 * Publishes a request and, unless the listener is a NoResponseActionTransportListener,
	 * registers a one-shot reply consumer matched by correlation criteria. With
	 * replyRequestCreateConsumerBeforeCall true, the exchange is declared and the consumer started
	 * before publishing; otherwise the consumer starts right after publishing.
	 */
	public boolean sendRequest(	CallingContext cc, 
								final A3Message message, 
								MessageFormatter requestFormatter,
								final TransportListener returnListener,
								MessageFormatter replyFormatter,
								final Wait maxWait
								) throws GHException {

		if(requestFormatter == null ) {
			requestFormatter = RmqFormatter.INSTANCE;
		}

		if(replyFormatter == null ) {
			replyFormatter = RmqFormatter.INSTANCE;
		}
		
		final IConnection connection = getConnectionOrFail();
		final boolean noAnswerExpected = returnListener instanceof NoResponseActionTransportListener; 
		boolean startConsumerBeforeCall = true;
		// Flags are looked up in the amq091_Parameter_Fields child of the header, or in the header
		// itself when that child is absent.
		Message msg = message.getHeader().getChildMessage("amq091_Parameter_Fields");
		if (msg == null) {
			msg = message.getHeader();
		}
		
		// Comparison ignores case, so "TRUE" and "true" give true, while "yes" or a missing child
		// gives false.
		startConsumerBeforeCall =  msg.getChild("replyRequestCreateConsumerBeforeCall") == null ?  
								   false :
								   msg.getChild("replyRequestCreateConsumerBeforeCall").getValue()
								   											.toString()
								   											.equalsIgnoreCase(Boolean.TRUE.toString());
				
		
		final IExchange exchange = ExchangeFactory.createExchange(message);
		final String routingKey = MessageUtil.extractStrKey(message, "amq091_Parameter_Fields", "publishRoutingKey");
		
		if (startConsumerBeforeCall ) {
			
			final ITemporaryObjectsCollector collector = getTemporaryObjectsCollector(cc);
			try {
				final IPublisher publisher = connection.getOrReCreateAsRequiredPublisher(collector);
				// Declares the exchange and routing key, only when the consumer is started before
				// the call.
				publisher.declareTheAmqpObject(exchange, routingKey);
				
			} catch (Exception e) {
				throw new GHException(e.getCause());
			}
		}

		// The same ids are set on the outgoing message and used in the reply criteria, so a reply
		// carrying them can be matched.
		final String corrId = MessageUtil.extractOrCreateCorrelationId(message);
		final String messageId = MessageUtil.extractOrCreateMessageId(message);
	
		IConsumer consumer = null;
		IQueue answerQueue = null;
		String nameOfTheAnswerQueue = null;
		if(!noAnswerExpected) {
			answerQueue = QueueFactory.createQueue(message);
			
			final CloseConsumerOnceReceived action = new CloseConsumerOnceReceived();
			final IConsumerInformation info = new ConsumerInformation(	answerQueue,
																		extractCorrelationCriteria(this, message, corrId, messageId),
																		replyFormatter,
																		action);
	
			final ITemporaryObjectsCollector collector = getTemporaryObjectsCollector(cc);
			consumer = connection.getNewConsumer(info, returnListener, collector);
			
			action.setConsumer(consumer);
	
			// Uses the consumer's queue name when it has one, and otherwise the answer queue's own
			// name.
			nameOfTheAnswerQueue = (consumer.getQueueName() != null ? consumer.getQueueName() : answerQueue.getName() );
			
			// Registering the consumer lets removeMessageListener(returnListener) or delete
			// terminate it later.
			this.addMessageListener(returnListener, consumer);
	
			if (startConsumerBeforeCall  ) {
				try {
					consumer.start(); // consumers of transport layer
				} catch (IOException e) {
					throw new GHException(e.getCause());
				}
			}
		}

		RmqMessage msgToSend = (RmqMessage) requestFormatter.compile(message);
		
		// Each builder round rebuilds the properties, so correlation id and message id are applied
		// one after the other.
		msgToSend.setProperties(msgToSend.getProperties().builder().correlationId(corrId).build());
		msgToSend.setProperties(msgToSend.getProperties().builder().messageId(messageId).build());
		
		// replyTo is set only for a temporary one-shot answer queue whose name is known.
		if (answerQueue != null && answerQueue.isTemporaryForOneShotExchange() && nameOfTheAnswerQueue != null) {
			msgToSend.setProperties(msgToSend.getProperties().builder().replyTo(nameOfTheAnswerQueue).build());
		}
		
		try {
			this.publish(	cc,
							msgToSend,
							exchange,
							routingKey,
							MessageUtil.extractBooleanKey(message, "amq091_Parameter_Fields", "publishMandatory"),
							MessageUtil.extractBooleanKey(message, "amq091_Parameter_Fields", "publishImmediate"));
		} catch (Exception e) {
			throw new GHException(e);
		}
			
		// no consumer exists when no answer is expected
		if (!startConsumerBeforeCall && consumer != null) {
			try {
				consumer.start();
			} catch (IOException e) {
				throw new GHException(e);
			}
		}
		return true;
	}

	
	/**
	 * Criteria written in the message take priority. Only when the message gives
	 * ALWAYS_MATCH_CRITERIA does the transport's autoCorrelationMode, applied to corrId and msgId,
	 * decide the match.
	 */
	private IMessageCriteria extractCorrelationCriteria(final RmqTransport rabbitmqTransport, 
														final A3Message message, 
														final String corrId, 
														final String msgId
														) {
		
		final IMessageCriteria fromTransport = MessageCriteriaFactory.getAutoCorrelationIdFromTransport(this.autoCorrelationMode, corrId, msgId);
		final IMessageCriteria fromMessage = MessageCriteriaFactory.createCorrelationCriteria(message);
		if(fromMessage == IMessageCriteria.ALWAYS_MATCH_CRITERIA) {
			return fromTransport;
		}else {
			return fromMessage;
		}
	}
	

	/**
	 * Pass-through is always disabled for this transport.
	 */
	public Transport.PassThroughConfiguration supportsPassThrough() throws GHException {
		return Transport.PassThroughConfiguration.PASS_THROUGH_DISABLED;
	}
	
	public String getHost() {
		return host;
	}

	private void setHost(String host) {
		this.host = host;
	}

	public String getVirtualHost() {
		return virtualHost;
	}

	private void setVirtualHost(String virtualHost) {
		this.virtualHost = virtualHost;
	}

	public int getPort() {
		return port;
	}

	private void setPort(int port) {
		this.port = port;
	}

	private int getConnectionTimeOut() {
		return connectionTimeOut;
	}

	private void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	public String getUser() {
		return user;
	}

	private void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	private void setPassword(String password) {
		this.password = password;
	}

	public boolean getCorrelationIdMatchResponse() {
		return correlationIdMatchResponse;
	}

	private void setCorrelationIdMatchResponse(boolean correlationIdMatchResponse) {
		this.correlationIdMatchResponse = correlationIdMatchResponse;
	}

	public boolean getMessageIdMatchResponse() {
		return messageIdMatchResponse;
	}

	private void setMessageIdMatchResponse(boolean messageIdMatchResponse) {
		this.messageIdMatchResponse = messageIdMatchResponse;
	}

	private MessageProperty[] getMessageOptions() {
		return messageOptions;
	}

	public UUID getTransportInstanceUUID() {
		return instanceUUID;
	}

	/**
	 * Returns the current connection, possibly null or closed, without creating one.
	 */
	public IConnection getConnectionField() {
		return connection;
	}

	/**
	 * Clears the recorded failure, then creates a connection when there is none or the current one
	 * is closed. On failure it records the exception and drops the old reference, so a closed
	 * connection with an unreachable broker leaves null here and the exception stored.
	 */
	public synchronized IConnection getAndCreateAsRequiredConnection() {

		setExceptionWhenConnectionCreated(null);
		
		if (connection == null) {
			try {
				connection = createConnection();
			} catch (Exception e) {
				setExceptionWhenConnectionCreated(e);
				connection = null;
			}
			
		} 
		else if (!connection.isOpen()) {
			try {
				connection = createConnection();
				
			} catch (Exception e) {
				setExceptionWhenConnectionCreated(e);
				connection = null;
			}
		}

		return connection;
	}

	/**
	 * The connection for a job: when it cannot be created, the recorded failure is thrown instead
	 * of null being returned.
	 */
	private synchronized IConnection getConnectionOrFail() throws GHException {
		final IConnection created = getAndCreateAsRequiredConnection();
		if (created == null) {
			throw new GHException(getExceptionWhenConnectionCreated());
		}
		return created;
	}

	private void setExceptionWhenConnectionCreated(Exception e) {
		whenConnectionCreated = e;
	}

	private Exception getExceptionWhenConnectionCreated() {
		return whenConnectionCreated;
	}
	
	/**
	 * Handles monitor add and remove and is disposed in reinitialise. It is initialised before the
	 * constructor body runs.
	 */
	private final RmqTransportWrapperMonitorableEventSource monitorableWrapper = new RmqTransportWrapperMonitorableEventSource(this);

	public void addMonitor(	String monitorId, 
							Config config, 
							MonitorEventListener listener,
							DirectionType initialDirection, 
							SecurityContext securityContext) throws EventMonitorException {
		monitorableWrapper.addMonitor(monitorId, config, listener, initialDirection, securityContext);
		
	}

	public boolean removeMonitor(String monitorId) throws EventMonitorException {
		return monitorableWrapper.removeMonitor(monitorId);
	}

	public String getMonitorSourceType() {
		return monitorableWrapper.getMonitorSourceType();
	}

	public boolean getDisableCorrelationMatchResponse() {
		return disableCorrelationIdMatchResponse;
	}

	private void setDisableCorrelationMatchResponse(boolean disableCorrelationIdMatchResp) {
		disableCorrelationIdMatchResponse = disableCorrelationIdMatchResp;
	}

	public String getDisplayName() {
		return "RabbitMQ";
	}

	/**
	 * Each call returns a new RmqConnectionLessTransportContext bound to this transport.
	 */
	public TransportContext createTransportContext(TransportContext.Mode mode) throws GHException {
		return new RmqConnectionLessTransportContext(this);
	}

	/**
	 * Does nothing when there is no connection field.
	 */
	public void deleteExecutionObjects(final ITemporaryObjectsCollector.ITemporaryObject[] toDel) {
		if (getConnectionField() != null) {
			getConnectionField().deleteAllTheRemainingExecutionObjects(toDel);
		}
	}
	
	/**
	 * Uses the transport context itself when it can collect temporary objects. Otherwise it
	 * returns the no-action collector, logging at INFO unless the context is nullTransportContext.
	 * cc must not be null.
	 */
	private ITemporaryObjectsCollector getTemporaryObjectsCollector(CallingContext cc) {
		ITemporaryObjectsCollector collector = ITemporaryObjectsCollector.NO_ACTION_COLLECTOR;
		if (cc.getTransportContext() instanceof ITemporaryObjectsCollector) {
			collector = (ITemporaryObjectsCollector) cc.getTransportContext();
		} else if (!nullTransportContext.equals(cc.getTransportContext())) {
			RmqLogger.getLogger().log(Level.INFO, "No appropriate transport context provided", new UnsupportedOperationException() );
		}
		return collector;
	}

	
	public void setAuthenticationManager(final AuthenticationManager manager) {
		authManager = manager;
	}

	public AuthenticationManager getAuthenticationManager() {
		return authManager;
	}
	
	/**
	 * Reads SSL use from the last restored Config and is false before any restore.
	 */
	public boolean isEngageTls() {
		if(this.saveMonitorState() != null) {
			return SslSettings.fromConfig(this.saveMonitorState()).isUseSsl();
		}
		return false;
	}
	
}
