/*
 * Connects the test tool's transport API to a nirvana messaging realm through one root session,
 * which is created on first use by getAndCreateAsRequiredConnection and then shared by publish,
 * sendReply, sendRequest, receive and addMessageListener. Settings come from a Config in
 * restoreState and go back out in saveState; they fix the realm URL, the credentials, the session
 * attributes and the automatic correlation mode. Outgoing messages are compiled by a
 * MessageFormatter into an nConsumeEvent and sent through the publisher of the ConnectionFactory
 * connection. Incoming messages arrive through ICallListener consumers, which fall back to extra
 * sub-sessions when the root stream cannot host one. Long-lived consumers stay in a map keyed by
 * their TransportListener until they are removed, or until reinitialise or delete runs; receive
 * uses a one-shot consumer that it closes itself.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.CallingContext;
import com.ghc.a3.a3core.CorrelationField;
import com.ghc.a3.a3core.CorrelationMode;
import com.ghc.a3.a3core.DefaultTransport;
import com.ghc.a3.a3core.MessageField;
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
import com.ghc.utils.StringUtils;
import com.ghc.utils.Wait;
import com.ghc.utils.password.Password;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.wm.um.com.ConnectionFactory;
import com.hcl.onetestapi.wm.um.com.ConsumerFactory;
import com.hcl.onetestapi.wm.um.com.DestinationRepository;
import com.hcl.onetestapi.wm.um.com.DestinationTargetType;
import com.hcl.onetestapi.wm.um.com.ICallListener;
import com.hcl.onetestapi.wm.um.com.ICallListenerFactory;
import com.hcl.onetestapi.wm.um.com.IConnection;
import com.hcl.onetestapi.wm.um.com.IPublisher;
import com.hcl.onetestapi.wm.um.com.PredicateFactory;
import com.hcl.onetestapi.wm.um.com.SAGUMDataStreamListener;
import com.hcl.onetestapi.wm.um.com.TestCallListenerFactory;
import com.hcl.onetestapi.wm.um.msg.SAGUMProtocolUtil;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionCreation;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionStream;
import com.hcl.onetestapi.wm.um.recording.SAGUMTargetDiscoveryUtil;
import com.hcl.onetestapi.wm.um.recording.SAGUMTransportWrapperMonitorableEventSource;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.hcl.onetestapi.wm.um.utils.SAGUMMessageUtil;
import com.hcl.onetestapi.wm.um.utils.SAGUMOperationUtil;
import com.hcl.onetestapi.wm.um.utils.SAGUMnChannelUtil;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nDataStream;
import com.pcbsys.nirvana.client.nEventAttributes;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.client.nSessionFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.logging.Level;

/**
 * Also serves as its own authentication-manager holder and monitorable event source; monitor calls
 * go to a wrapper built around this instance.
 */
public class SAGUMTransport extends DefaultTransport implements TransportAuthenticationManager, MonitorableEventSource {

	/**
	 * Only stored and returned for the authentication interface; no other code in this class reads
	 * it.
	 */
	private AuthenticationManager authManager;
	
	//Host address
	private String host = "localhost";
	
	//Protocol used to build the realm URL
	private String protocol = "nsp";
	
	//Port on server
	private int port = SAGUMConstants.DEFAULT_PORT;
	
	//int in mili second
	private int connectionTimeOut = SAGUMConstants.DEFAULT_CONNECTION_TIMEOUT;
	
	//User name
	private String user = "guest";

	//User password
	private String password = "";
	
	/**
	 * Holds the last failure from getAndCreateAsRequiredConnection. It is cleared at the start of
	 * each attempt, reported once by isAvailable, and wrapped by the private publish when no
	 * session exists.
	 */
	private Exception exceptionWhenConnectionCreated = null;
	
	//Option to disable correlation matching during waitForMessage/sendRequest
	private boolean disableCorrelationIdMatchResponse = true;
	
	//Option use correlation Id to match message
	private boolean correlationIdMatchResponse = false;
	
	//Option to message Id to match message
	private boolean messageIdMatchResponse = false;
	
	
	/**
	 * Passed to SAGUMSessionCreation.constructSessionAttribute together with the three flags
	 * below, but only when a full session is created. The root session is cached, so a change here
	 * only affects sessions created afterwards.
	 */
	private String sessionName = "";
	
	private boolean sessionFollowMaster = false;
	
	private boolean sessionUnthrottled = false;

	private boolean sessionDaemons = false;
	
	/**
	 * Fixed for each object, so two transports built from the same config still report different
	 * UUIDs.
	 */
	private final UUID instanceUUID = UUID.randomUUID();
	
	/**
	 * Cleared by delete when a root session exists; it can also be replaced from outside through
	 * the setter.
	 */
	private DestinationRepository destinationRepository = new DestinationRepository();

	/**
	 * Extra properties that the private publish applies to every outgoing event through
	 * SAGUMMessageUtil.adjustProperties; they are replaced only when a config carries a
	 * messageProperties child.
	 */
	private MessageProperty[] messageOptions = new MessageProperty[0];
	
	/**
	 * The config most recently applied by restoreState. It is returned as the saved configuration
	 * and is read for SSL settings by both createConnection and isEngageTls.
	 */
	private Config currentConfig;
	
	/**
	 * Root session. It is null until first use and again after delete, and it is only created
	 * under the object lock in getAndCreateAsRequiredConnection.
	 */
	private nSession nirvanaSession = null;
	
	/**
	 * Extra session streams, created when a consumer cannot be hosted on the stream it was first
	 * offered. Access is guarded by synchronizing on the list, the list is searched in order
	 * before a new entry is added, and delete closes and empties it.
	 */
	private final List<SAGUMSessionStream> subsession = new ArrayList<SAGUMSessionStream>();
	
	/**
	 * One listener object shared by every full session created here and by every ConsumerFactory
	 * built in createConsumerFlat.
	 */
	private final SAGUMDataStreamListener dataStreamListener = new SAGUMDataStreamListener();
	
	// this is using for request reply and test destination.
	private nDataStream transportDataStream;
	
	/**
	 * Guarded by synchronizing on the map itself. Adding the same listener again replaces its
	 * mapping and closes the consumer it replaces.
	 */
	private final transient Map<TransportListener, ICallListener> consumers = new HashMap<>();
	
	/**
	 * Applies the config at once, so a null config leaves the field defaults in place and no saved
	 * configuration.
	 */
	public SAGUMTransport(final Config config) throws ConfigException {
		restoreState(config);
	}

	@Override
	public Config savedConfiguration() {
		return currentConfig;
	}

	@Override
	public void delete() {
		super.delete();

		// Session cleanup runs only when a root session was created, while listener removal at the
		// end runs in every case.
		if (getNirvanaSession()!=null) {
			ConnectionFactory.removeSession(getNirvanaSession());
			// Each cleanup step has its own catch, so a failure while clearing destinations or
			// closing one sub-session does not stop the remaining sessions from being closed.
			try {
				getDestinationRepository().clear();
			} catch (Exception e) {
				SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
			try {
				synchronized(subsession) {
					for(SAGUMSessionStream session : subsession) {
						try {
							nSessionFactory.close(session.getSession());
						} catch (Exception e) {
							SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
						}
					}
					// Closed sub-sessions are forgotten, so that consumers after a reconnect get new ones.
					subsession.clear();
				}
				
				// The root session is closed after its sub-sessions. An nIllegalArgumentException
				// here is logged, and the fields below are still reset.
				nSessionFactory.close(getNirvanaSession());
			} catch (nIllegalArgumentException e) {
				SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
			// Nulling both fields lets the next getAndCreateAsRequiredConnection build a fresh
			// root session and stream.
			setNirvanaSession(null);
			setTransportDataStream(null);
		}
		removeAllMessageListener();
	}

	@Override
	public void reinitialise() {
		// Also called by restoreState before new settings are read, so reloading a config disposes
		// monitors and closes every registered consumer but leaves the root session open.
		super.reinitialise();
		monitorableWrapper.dispose();
		removeAllMessageListener();
	}
	
	@Override
	public TransportContext createTransportContext(final TransportContext.Mode mode) throws GHException {
		// Every mode gets the same connection-less context bound to this transport; the mode
		// argument is not read.
		return new SAGUMConnectionLessTransportContext(this);
	}

	/**
	 * This method is used to determine if two configurations are the same.
	 * Instead of comparing configurations it will look at the important values
	 * Name of the queue and the name of the subscribe option
	 */
	@Override
	public boolean messageListenersAreEqual(final TransportContext context1, final Config listenerConfig1, final TransportContext context2, final Config listenerConfig2) {
		// Listeners count as equal only when subject name, subscribe target type and correlation
		// mode all match. The two contexts are not compared, and the first mismatch returns false.
		final String qName1 = SAGUMOperationUtil.getSubscribeSubjectName(listenerConfig1);
		final String qName2 = SAGUMOperationUtil.getSubscribeSubjectName(listenerConfig2);
		if (!StringUtils.equals(qName1, qName2)) {
			return false;
		}

		final String tName1 = SAGUMOperationUtil.getSubscribeTargetType(listenerConfig1);
		final String tName2 = SAGUMOperationUtil.getSubscribeTargetType(listenerConfig2);
		if (!StringUtils.equals(tName1, tName2)) {
			return false;
		}
		
		final String correlationMode1 = SAGUMMessageUtil.extractCorrelationMode(listenerConfig1);
		final String correlationMode2 = SAGUMMessageUtil.extractCorrelationMode(listenerConfig2);
		if (!StringUtils.equals(correlationMode1, correlationMode2)) {
			return false;
		}
		
		return true;
	}

	@Override
	public boolean isAvailable() {
		// Checking availability opens the root session if none exists yet.
		final boolean successfullyCreated = getAndCreateAsRequiredConnection() != null;
		// A stored failure is copied into the availability error and then cleared, so the same
		// failure is reported only once.
		if (!successfullyCreated && getExceptionWhenConnectionCreated()!=null) {
			setAvailabilityError(getExceptionWhenConnectionCreated().getMessage());
			setExceptionWhenConnectionCreated(null);
		}
		return successfullyCreated;
	}

	private SAGUMSessionStream createConnection() throws Exception {
		// Host, protocol and port form the realm URL. The session attributes get SSL details from
		// the saved config, and the stored password string passes through Password before it is
		// handed over. The result pairs the new session with its data stream.
		final String realm = SAGUMProtocolUtil.createUMUrl(this.getProtocol(), this.getHost(), this.getPort());
		
		nSessionAttributes attrs = SAGUMSessionCreation.constructSessionAttribute(realm, getSessionName(), isSessionFollowMaster(), isSessionUnthrottled(), isSessionDaemons());
		attrs = SAGUMSessionCreation.addSSLInformationAsRequired(savedConfiguration(), attrs);

		return SAGUMSessionCreation.createNSession(attrs, getUser(), new Password(getPassword()).getPassword(), getConnectionTimeOut(), dataStreamListener);
	}

	private SAGUMSessionStream createConnection(final nSession session) throws Exception {
		// Derives a session from an existing root session with the same timeout; the returned pair
		// has a null data stream.
		return new SAGUMSessionStream(SAGUMSessionCreation.createNSessionFromRoot(session, getConnectionTimeOut()), null);
	}
	
	@Override
	public String getDescription() {
		return SAGUMMessageUtil.getTransportInformation(this);
	}

	@Override
	public Config saveState(final Config config) {
		final Config ret = super.saveState(config);

		// These keys must match the ones read in restoreState. The password is written exactly as
		// held in the field.
		ret.set("Host", this.getHost());
		ret.set("Port", this.getPort());
		ret.set("Protocol", this.getProtocol());
		ret.set("ConnectionTimeout", this.getConnectionTimeOut());
		ret.set("User", this.getUser());
		ret.set("Password", this.getPassword());
		ret.set("disableCorrelationIdMatchesRequestToResponse", this.getDisableCorrelationMatchResponse());
		ret.set("correlationIdMatchesRequestToResponse", this.getCorrelationIdMatchResponse());
		ret.set("messageIdMatchesRequestToResponse", this.getMessageIdMatchResponse());
		ret.set("SessionName", this.getSessionName());
		ret.set("SessionFollowTheMaster", this.isSessionFollowMaster());
		ret.set("SessionUnthrottledConnection", this.isSessionUnthrottled());
		ret.set("SessionDaemonsConnection", this.isSessionDaemons());
		
		// Message options go into a messageProperties child, which restoreState reads back.
		final Config properties = config.createNew("messageProperties");
		MessageProperty.serialiseMessageProperties(properties, this.getMessageOptions());
		config.addChild(properties);
		
		return ret;
	}

	@Override
	public void restoreState(final Config config) throws ConfigException {
		// A null config is ignored, leaving all current settings and the saved configuration
		// unchanged.
		if (config == null) {
			return;
		}

		// Runs before any new value is read, so consumers and monitors tied to the old settings
		// are closed first.
		reinitialise();
		
		setHost(config.getString("Host", "localhost"));
		setPort(config.getInt("Port", SAGUMConstants.DEFAULT_PORT));
		setProtocol(config.getString("Protocol", "nsp"));
		setConnectionTimeOut(config.getInt("ConnectionTimeout", SAGUMConstants.DEFAULT_CONNECTION_TIMEOUT));
		setUser(config.getString("User", "guest"));
		setPassword(config.getString("Password",""));
		
		setDisableCorrelationMatchResponse(config.getBoolean("disableCorrelationIdMatchesRequestToResponse", true));
		setCorrelationIdMatchResponse(config.getBoolean("correlationIdMatchesRequestToResponse", false));
		setMessageIdMatchResponse(config.getBoolean("messageIdMatchesRequestToResponse", false));
		
		// The correlation mode follows the first flag that is set, in this order. For example,
		// disable=false and correlationId=true gives CORRELATION_ID_THEN_MESSAGE_ID. If all three
		// flags are false, no branch runs and the previous mode is kept.
		if (config.getBoolean("disableCorrelationIdMatchesRequestToResponse", true)) {
			setAutoCorrelationMode(CorrelationMode.NONE);	
		} else if (config.getBoolean("correlationIdMatchesRequestToResponse", false)) {
			setAutoCorrelationMode(CorrelationMode.CORRELATION_ID_THEN_MESSAGE_ID);	
		} else if (config.getBoolean("messageIdMatchesRequestToResponse", false)) {
			setAutoCorrelationMode(CorrelationMode.MESSAGE_ID);
		}
		
		setSessionName(config.getString("SessionName", ""));
		setSessionFollowMaster(config.getBoolean("SessionFollowTheMaster", false));
		setSessionUnthrottled(config.getBoolean("SessionUnthrottledConnection", false));
		setSessionDaemons(config.getBoolean("SessionDaemonsConnection", false));
		
		
		// Without a messageProperties child, the previous options stay in place.
		final Config properties = config.getChild("messageProperties");
		if (properties != null) {
			final MessageProperty [] messageProperties = MessageProperty.getMessageProperties(properties);
			messageOptions = messageProperties;
		}
		// Stored last, so savedConfiguration and the SSL lookup in createConnection use the config
		// just applied.
		currentConfig = config;
	}

	/**
	 * Ordered fields used to match replies in sendRequest. The mode starts as correlation id then
	 * message id, until restoreState picks a mode from the flags.
	 */
	private List<CorrelationField> autoCorrelationMode = CorrelationMode.CORRELATION_ID_THEN_MESSAGE_ID.order();
	private void setAutoCorrelationMode(CorrelationMode mode) {
		// A null mode is treated as NONE, which gives NONE's order.
		if (mode == null) {
			mode = CorrelationMode.NONE;
		}
		autoCorrelationMode = mode.order();
	}
	
	@Override
	public List<CorrelationField> getCorrelationMode() {
		return autoCorrelationMode;
	}

	@Override
	public boolean hasQueueSemantics(TransportContext context, Config subscribeConfig) {
		// True only when the subscribe target type in the config maps to QUEUE; any other target
		// type gives false.
		DestinationTargetType targetType = SAGUMOperationUtil.getTargetType( SAGUMOperationUtil.getSubscribeTargetType(subscribeConfig) );
		boolean result = targetType.equals(DestinationTargetType.QUEUE);
		SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport Queue semantic").append(result).toString());
		return result;
	}

	@Override
	public void addMessageListener(final CallingContext context, final TransportListener listener, final Config conf, MessageFormatter formatter) throws GHException {
		// A missing formatter falls back to the shared SAGUMFormatter instance, as in each send
		// and receive method here.
		if (formatter == null) {
			formatter = SAGUMFormatter.INSTANCE;
		}

		ICallListener consumer = null;
		
		try{ 
			// The consumer accepts every event and uses the root session and stream, opening them
			// if needed. Its oneShot flag is false, unlike the consumers built by receive and
			// sendRequest.
			consumer = createConsumer(new SAGUMSessionStream(getAndCreateAsRequiredConnection(), getTransportDataStream()),PredicateFactory.ALWAYS_TRUE, conf, formatter, this.getID(), listener,false);
			// Registered before it is started, so a consumer that fails to start is still in the
			// map and is terminated later by removeMessageListener, reinitialise or delete.
			addMessageListener(listener, consumer);
			consumer.start();
		} catch (Exception e) {
			SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			// Only the message text is kept in the GHException; the full stack trace is logged
			// just above.
			throw new GHException(e.getMessage());
		}
	}


	/**
	 * Destroys the listener first, then closes the consumer. Either argument may be null. An
	 * exception in the first step is logged and skips the second.
	 */
	private void terminate(final TransportListener tl, final ICallListener cons) {
		try {
			if (tl!=null) {
				tl.destroy();
			}
			if (cons!=null) {
				cons.close();
			}
		} catch (Exception e) {
			SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Terminates every registered listener and consumer pair under the map lock, then empties the
	 * map; both delete and reinitialise use this.
	 */
	private void removeAllMessageListener() {
		try {
		SAGUMLogger.getLogger().log(Level.FINE, "SAGUMTransport remove all message listener");
			synchronized(consumers) {
				consumers.forEach((k,v) -> terminate(k, v));
				consumers.clear();
			}
		} catch (Exception e) {
			SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Passes null as the listener so that it is not destroyed, since it stays registered with the
	 * new consumer. For a new key, put returns null, which terminate ignores.
	 */
	private void addMessageListener(final TransportListener tl, ICallListener cons) {
		synchronized(consumers) {
			terminate(null, consumers.put(tl, cons));
		}
	}
	
	@Override
	public void removeMessageListener(final CallingContext context, final TransportListener listener) throws GHException {
		try {
			synchronized(consumers) {
				// Removing a listener that is not in the map still destroys that listener, because
				// terminate receives it with a null consumer.
				ICallListener consumer = consumers.remove(listener);
				terminate(listener, consumer);
				SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport message listener removed for ").append(listener).append(" consumer ").append(consumer).toString());
			}
		} catch (Exception e) {
			// Failures are logged and not passed to the caller.
			SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	@Override
	public boolean sendReply(final CallingContext context, final A3Message replyMessage, final A3Message receivedMessage, MessageFormatter formatter) throws GHException	{
		if (formatter == null) {
			formatter = SAGUMFormatter.INSTANCE;
		}

		final String publisherName;
		final String corrId;
		final String messageId;
		final String replyTo;
		final String publishTargetType;
		
		// Routing and correlation data are taken from the received request; the reply message only
		// supplies the payload and whatever attributes its formatter sets.
		publisherName = SAGUMMessageUtil.extractPublisherOfTheEvent(receivedMessage);
		corrId=SAGUMMessageUtil.extractCorrelationId(receivedMessage);
		messageId=SAGUMMessageUtil.extractMessageId(receivedMessage);
		replyTo=SAGUMMessageUtil.extractReplyTo(receivedMessage);
		publishTargetType=SAGUMOperationUtil.getPublishTargetType(receivedMessage);
		
		nConsumeEvent msg = (nConsumeEvent)formatter.compile(replyMessage);
		
		// The first two steps fill correlation and publisher attributes only when the compiled
		// reply lacks them; the third sets the message type for text replies.
		msg = mapAsRequired(msg, corrId, messageId);
		msg = mapAsRequiredPublisher(msg, publisherName);
		msg = adjustContentType(msg, replyMessage);
		
		try {
			// the reply is published to the replyTo of the received message
			if (StringUtils.isEmptyOrNull(replyTo)){
				// This throw is caught by the catch below, so the caller gets a GHException
				// wrapping this one.
				throw new GHException("No reply to information for the Request / Reply");
			}
			// The reply's target type is resolved for the replyTo name, starting from the
			// request's publish target type.
			String targetType = SAGUMTargetDiscoveryUtil.findTargetType(this, publishTargetType,replyTo);
			String targetName = replyTo;
			String publisherSubject = "";
			if (!StringUtils.isEmptyOrNull(SAGUMOperationUtil.getPublisherSubjectName(receivedMessage))){
				publisherSubject=SAGUMOperationUtil.getPublisherSubjectName(receivedMessage);
			}
			boolean generateSubjectName = SAGUMOperationUtil.createASubjectName(receivedMessage);
			boolean compression = SAGUMOperationUtil.getPublishCompressionState(receivedMessage);
			// The size stays at the default constant unless the request asked for compression, in
			// which case the request's own size is used.
			int compressionSize = Integer.valueOf(SAGUMConstants.PUBLISHER_COMPRESSION_SIZE_DEFAULT);
			if (compression){
				compressionSize = SAGUMOperationUtil.getPublishCompressionSize(receivedMessage);
			}
			return publish(context, SAGUMOperationUtil.getTargetType(targetType), targetName, compression,compressionSize, generateSubjectName, publisherSubject,msg);
		} catch (Exception e) {
			throw new GHException(e);
		}

	}

	private nConsumeEvent adjustContentType(nConsumeEvent msg, final A3Message replyMessage) {
		// Only a reply whose MessageType header equals sagum.TextMessage is changed: its
		// attributes, created if absent, get the JMS text message type. Every other reply passes
		// through unchanged.
		MessageField messageTypeHeaderField = replyMessage.getHeader().getChild("MessageType");
		if("sagum.TextMessage".equals(messageTypeHeaderField.getValue())){
			nEventAttributes attributes = msg.getAttributes();
			if (attributes==null) {
				attributes = new nEventAttributes();
				msg.setAttributes(attributes);
			}
			attributes.setMessageType(SAGUMConstants.JMS_TEXT_MESSAGE_TYPE);
		}
		return msg;
	}

	private nConsumeEvent mapAsRequiredPublisher(nConsumeEvent msg,final String publisherName) {
		// if the object is already filled, do nothing
		if (msg.getAttributes()==null || msg.getAttributes().getPublisherName()==null || msg.getAttributes().getPublisherName().length==0) {
			if (!StringUtils.isEmptyOrNull(publisherName)){
				nEventAttributes attrs = msg.getAttributes();
				if (attrs==null) {
					attrs = new nEventAttributes();
					msg.setAttributes(attrs);
				}
				attrs.setPublisherName(publisherName.getBytes(StandardCharsets.UTF_8));
			}
		}
		return msg;
	}
	
	private nConsumeEvent mapAsRequired(nConsumeEvent msg,final String receivedCorrId,final String receivedMessageId) {
		// if the object is already filled, do nothing
		if (msg.getAttributes()==null || msg.getAttributes().getCorrelationId()==null || msg.getAttributes().getCorrelationId().length<=0) {
			if (!getDisableCorrelationMatchResponse()){
				nEventAttributes attributes=null;
				if (msg.getAttributes()!=null) {
					attributes = msg.getAttributes();
				} else {
					attributes = new nEventAttributes();
					msg.setAttributes(attributes);
				}
				
				if (getCorrelationIdMatchResponse()){
					attributes =  SAGUMnChannelUtil.adjustCorrelation(attributes,receivedCorrId,receivedMessageId);
				} else {
					attributes =  SAGUMnChannelUtil.adjustCorrelation(attributes,receivedMessageId,receivedCorrId);
				}
			}
		}
		return msg;
	}
	
	@Override
	public boolean publish(final CallingContext context, final A3Message message, MessageFormatter formatter, final A3Message trigger) throws GHException
	{
		if (formatter == null) {
			formatter = SAGUMFormatter.INSTANCE;
		}
		
		DestinationTargetType targetType =null;
		String targetName;

		
		// init from the publish structure
		String publishTargetType = SAGUMOperationUtil.getPublishTargetType(message);
		// The publish settings are first read from the message's own publish structure.
		targetName = SAGUMOperationUtil.getPublishTargetName(message);
		String publisherSubject = SAGUMOperationUtil.getPublisherSubjectName(message);
		boolean compression = SAGUMOperationUtil.getPublishCompressionState(message);
		int compressionSize = SAGUMOperationUtil.getPublishCompressionSize(message);
		boolean generateSubjectName = SAGUMOperationUtil.createASubjectName(message);

		// Those settings are used only when both the target type and the target name are present.
		// Otherwise everything except the payload is taken from the trigger message.
		if (!StringUtils.isEmptyOrNull(publishTargetType) && !StringUtils.isEmptyOrNull(targetName)) {
			SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport, extract target type for ").append(publishTargetType).toString());
			targetType=SAGUMOperationUtil.getTargetType(SAGUMOperationUtil.getPublishTargetType(message));
		} else {
			SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport, else search target and targetType").append(publishTargetType).toString());
			// Fallback path: compression and subject settings come from the trigger, and the
			// subscribe target type comes from the message, with Channel used when it is absent.
			compression = SAGUMOperationUtil.getPublishCompressionState(trigger);
			compressionSize = SAGUMOperationUtil.getPublishCompressionSize(trigger);
			publisherSubject = "";
			if (!StringUtils.isEmptyOrNull(SAGUMOperationUtil.getPublisherSubjectName(trigger))){
				publisherSubject=SAGUMOperationUtil.getPublisherSubjectName(trigger);
			}
			generateSubjectName = SAGUMOperationUtil.createASubjectName(trigger);
			publishTargetType = SAGUMOperationUtil.getSubscribeTargetType(message);
			if (StringUtils.isEmptyOrNull(publishTargetType)){
				publishTargetType="Channel";
			}
			
			final String replyTo = SAGUMMessageUtil.extractReplyTo(trigger);
			// A replyTo on the trigger takes priority over the message's subscribe subject. For
			// example, a trigger replyTo of R sends to R whatever subject the message subscribes
			// to.
			if (!StringUtils.isEmptyOrNull(replyTo)) {
				SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport, else extract target type for ").append(replyTo).toString());
				targetType = SAGUMOperationUtil.getTargetType(SAGUMTargetDiscoveryUtil.findTargetType(this,publishTargetType,replyTo));
				targetName = replyTo;
			} else {
				// When there is neither a replyTo nor a subscribe subject, targetType stays null
				// and that targetName is passed on as it is.
				targetName = SAGUMOperationUtil.getSubscribeSubjectName(message);
				if (!StringUtils.isEmptyOrNull(targetName)){
					SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport, else extract target type for ").append(targetName).toString());
					targetType = SAGUMOperationUtil.getTargetType(publishTargetType);
				}
			}
		}
		// The message is compiled only after the target is resolved; the private publish then
		// applies the message options before sending.
		return publish(context, targetType, targetName, compression, compressionSize, generateSubjectName, publisherSubject, (nConsumeEvent)formatter.compile(message));
	}	

	/**
	 * Shared by publish, sendReply and sendRequest. It applies the configured message properties,
	 * then sends through the publisher of the ConnectionFactory connection for the root session,
	 * creating that session first if needed.
	 */
	private boolean publish(final CallingContext context, final DestinationTargetType targetType,final String targetName,final boolean compression,final int compressionSize, final boolean generateSubjectName,final String publisherSubject, nConsumeEvent event) throws GHException {
		event = SAGUMMessageUtil.adjustProperties(event, messageOptions);
		
		final nSession session = getAndCreateAsRequiredConnection();
		// Null means creation just failed; the cause was stored by
		// getAndCreateAsRequiredConnection and is wrapped into the GHException.
		if (session == null) {
			throw new GHException(getExceptionWhenConnectionCreated());
		}
		final IConnection connection = ConnectionFactory.getConnection(session);
		final IPublisher publisher = connection.getPublisher();
	
		try {
			publisher.publish(targetType, targetName, compression, compressionSize, generateSubjectName, publisherSubject, event);
		} catch (Exception e) {
			SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new GHException(e);
		}
		
		// Returns true whenever publishing succeeds; every failure is thrown instead of returned.
		return true;
	}
	
	@Override
	public com.ghc.a3.a3core.Transport.PassThroughConfiguration supportsPassThrough() throws GHException {
		// This transport never offers pass-through.
		return Transport.PassThroughConfiguration.PASS_THROUGH_DISABLED;
	}


	@Override
	public A3Message receive(CallingContext context, Config configuration, MessageFormatter formatter, Wait waitMax)
			throws GHException, InterruptedException {
		SAGUMLogger.getLogger().log(Level.FINE, "SAGUMTransport call for receive");
		if (formatter == null) {
			formatter = SAGUMFormatter.INSTANCE;
		}

		// A fresh listener is created for each call; the event handed to it by the consumer is
		// read back through getEvent.
		SAGUMTransportListener listener =  new SAGUMTransportListener();

		try {
				// A one-shot consumer filtered by the reception predicate built from the config.
				// It is never added to the consumers map, so this method must close it on every
				// path.
				ICallListener consumer = createConsumer(new SAGUMSessionStream(getAndCreateAsRequiredConnection(), getTransportDataStream()), PredicateFactory.getReceptionPredicate(configuration),configuration, formatter, this.getID(), listener,true);
				SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport receive consumer created ").append(consumer).toString());
				try {
					consumer.start();
				} catch (Exception e) {
					// A consumer that fails to start is closed before the cause is rethrown.
					consumer.close();
					throw new GHException(e.getCause());
				}
				// busy-waits until an event arrives, the wait expires, it is cancelled or the spin thread is interrupted
				Runnable toRun = () -> {
					boolean goAhead = true; 
					while(goAhead && (listener.getEvent()==null && (waitMax.isForever() || waitMax.remaining()!=0) && !waitMax.isCancelled()) && !Thread.currentThread().isInterrupted());
				}; 
				// The wait runs on its own thread. An interrupt of the calling thread lands in the
				// join below, which then interrupts the spin and closes the consumer.
				Thread th = new Thread(toRun);
				th.start();
				try {
					th.join();
				} catch (InterruptedException e) {
					SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport receive Interrupted ").append(consumer).toString());
					th.interrupt();
					try {
						consumer.close();
					} catch (Exception e1) {
						SAGUMLogger.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
					}
					// The rethrown InterruptedException is caught by the outer catch and turned
					// into a GHException carrying its message.
					throw e;
				}
				try {
					consumer.close();
				} catch (Exception e1) {
					throw new GHException(e1.getCause());
				}	
				// Only a MESSAGE_RECEIVED_OK event yields a message; a timeout, a cancellation or
				// any other event type returns null.
				if (listener.getEvent()!=null && listener.getEvent().getType()==TransportEvent.Type.MESSAGE_RECEIVED_OK) {
					SAGUMLogger.getLogger().log(Level.FINE, new StringBuilder("SAGUMTransport receive return event ").append(listener.getEvent()).toString());
					return listener.getEvent().getMessage();
				} else {
					SAGUMLogger.getLogger().log(Level.FINE, "SAGUMTransport receive return event null");
					return null;
				}
			} catch (Exception e) {
				SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new GHException(e.getMessage());
			}
	}

	@Override
	public boolean sendRequest(CallingContext context, A3Message message, MessageFormatter requestFormatter,
			TransportListener listener, MessageFormatter replyFormatter, Wait maxWait) throws GHException {
		if (requestFormatter == null) {
			requestFormatter = SAGUMFormatter.INSTANCE;
		}
		
		if (replyFormatter == null) {
			replyFormatter = SAGUMFormatter.INSTANCE;
		}
		// extract or create - Message Id and Correlation Id
		final String corrId = SAGUMMessageUtil.extractOrCreateCorrelationId(message);
		// Generated ids are used both to filter replies and in the outgoing request, so both must
		// come from these two values.
		final String messageId = SAGUMMessageUtil.extractOrCreateMessageId(message);
				
		// A NoResponseActionTransportListener means no reply is wanted, so no consumer is built
		// and the request is only published.
		boolean noAnswerExpected = listener instanceof NoResponseActionTransportListener;
		boolean startConsumerBeforeCall = true;
		// The message decides whether the consumer starts before or after publishing; the initial
		// true is always overwritten.
		startConsumerBeforeCall = SAGUMOperationUtil.getStartConsumerState(message);
		ICallListener consumer = null;
		if (!noAnswerExpected) {
			try {
				// Replies are filtered by the auto correlation mode and the ids just taken or
				// generated, which are the same ids written into the request below.
				consumer = createConsumer(new SAGUMSessionStream(getAndCreateAsRequiredConnection(), getTransportDataStream()), PredicateFactory.extractCorrelationCriteria(autoCorrelationMode,message,corrId,messageId),message,replyFormatter, this.getID(), listener,true);
				// Registered under the caller's listener, so any earlier consumer for that
				// listener is closed and replaced.
				addMessageListener(listener, consumer);
				if (startConsumerBeforeCall) {
					consumer.start();
				}
			} catch (Exception e) {
				SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new GHException(e.getMessage());
			}
		} 


		// The ids are set on the event after compiling, so they replace any ids the formatter
		// produced.
		nConsumeEvent msgToSend = (nConsumeEvent)requestFormatter.compile(message);
		// add an entry for correlationid
		SAGUMMessageUtil.setCorrelationId(msgToSend, corrId.getBytes());
		SAGUMMessageUtil.setMessageId(msgToSend, messageId.getBytes());
		String subscribeName = SAGUMOperationUtil.getSubscribeSubjectName(message);
		// Sets reply-to to the subscribe subject only when the message has none; without a
		// subscribe subject the reply-to is left as it is.
		SAGUMMessageUtil.setReplyToIfEmptyOrNull(msgToSend, subscribeName == null ? null : subscribeName.getBytes(StandardCharsets.UTF_8));
	


		// read the publish stuff
		final DestinationTargetType targetType=SAGUMOperationUtil.getTargetType(SAGUMOperationUtil.getPublishTargetType(message));
		// The request always goes to its own publish structure; unlike publish, there is no
		// fallback to a replyTo or a subscribe subject.
		final String targetName=SAGUMOperationUtil.getPublishTargetName(message);
		final String publisherSubject=SAGUMOperationUtil.getPublisherSubjectName(message);
		final boolean generateSubjectName=SAGUMOperationUtil.createASubjectName(message);
		final boolean compression=SAGUMOperationUtil.getPublishCompressionState(message);
		final int compressionSize=SAGUMOperationUtil.getPublishCompressionSize(message);
		
		// publish the message
		publish(context, targetType, targetName, compression, compressionSize, generateSubjectName, publisherSubject,msgToSend);

		// start the consumer if needs
		if (!startConsumerBeforeCall) {
			// Deferred start: the consumer begins listening only after the publish call has
			// returned.
			try {
				if (consumer!=null) {
					consumer.start();
				}
			} catch (Exception e) {
				SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new GHException(e);
			}
		}
		// Returns without waiting for a reply; any reply reaches the listener through the
		// registered consumer.
		return true;
	}
	

	
	/**
	 * Host, protocol and port together form the realm URL in createConnection.
	 */
	public String getHost() {
		return host;
	}

	
	private void setHost(final String host) {
		this.host = host;
	}
	
	public String getProtocol() {
		return protocol;
	}
	
	private void setProtocol(final String protocol) {
		this.protocol = protocol;
	}
	
	public int getPort() {
		return port;
	}
	
	private void setPort(final int port) {
		this.port = port;
	}
	
	/**
	 * Used both when a full session is created and when a session is derived from the root.
	 */
	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}
	
	private void setConnectionTimeOut(final int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}
	
	public String getUser() {
		return user;
	}
	
	private void setUser( final String user) {
		this.user = user;
	}

	/**
	 * Returns the stored string as configured; saveState writes it back unchanged.
	 */
	public String getPassword() {
		return password;
	}
	
	private void setPassword( final String password) {
		this.password = password;
	}
	
	/**
	 * Read by mapAsRequired to decide which received id is passed first to adjustCorrelation.
	 */
	public boolean getCorrelationIdMatchResponse() {
		return correlationIdMatchResponse;
	}
	
	private void setCorrelationIdMatchResponse( final boolean correlationIdMatchResponse ) {
		this.correlationIdMatchResponse = correlationIdMatchResponse;
	}
	
	/**
	 * Only saved and restored here; restoreState reads the config flag directly when it chooses
	 * the correlation mode.
	 */
	public boolean getMessageIdMatchResponse() {
		return messageIdMatchResponse;
	}
	
	private void setMessageIdMatchResponse( final boolean messageIdMatchResponse ) {
		this.messageIdMatchResponse = messageIdMatchResponse;
	}

	private MessageProperty[] getMessageOptions() {
		return messageOptions;
	}

	@Override
	public UUID getTransportInstanceUUID() {
		return instanceUUID;
	}

	/**
	 * Returns the root session, creating it when needed.
	 * On failure the exception is kept and null is returned.
	 */
	public synchronized nSession getAndCreateAsRequiredConnection() {		
		// Cleared on every call, so after a success no earlier failure remains to be reported.
		setExceptionWhenConnectionCreated(null);
		// The method lock ensures that concurrent first callers create only one root session.
		if (nirvanaSession==null) {
			try {
				SAGUMSessionStream connection = createConnection();
				nirvanaSession = connection.getSession();
				transportDataStream = connection.getStream();
				
			} catch (Exception e) {
				// Both fields are reset, so the next call tries creation again from scratch.
				setExceptionWhenConnectionCreated(e);
				nirvanaSession = null;
				transportDataStream = null;
			}
		}
		return nirvanaSession;
	}
	
	private void setExceptionWhenConnectionCreated(Exception e) {
		exceptionWhenConnectionCreated = e;
	}
	
	private Exception getExceptionWhenConnectionCreated() {
		return exceptionWhenConnectionCreated;
	}

	/**
	 * Handles monitors on behalf of this transport; it is disposed in reinitialise.
	 */
	private final SAGUMTransportWrapperMonitorableEventSource monitorableWrapper = new SAGUMTransportWrapperMonitorableEventSource(this);

	@Override
	public void addMonitor(final String monitorId, final Config config, final MonitorEventListener listener, final DirectionType initialDirection, final SecurityContext securityContext) throws EventMonitorException {
		monitorableWrapper.addMonitor(monitorId, config, listener, initialDirection,securityContext);

	}

	@Override
	public boolean removeMonitor(final String monitorId) throws EventMonitorException {
		return monitorableWrapper.removeMonitor(monitorId);
	}	
	@Override
	public String getMonitorSourceType() {
		return monitorableWrapper.getMonitorSourceType();
	}

	/**
	 * True by default; while it is true, mapAsRequired leaves reply correlation untouched.
	 */
	public boolean getDisableCorrelationMatchResponse() {
		return disableCorrelationIdMatchResponse;
	}
	
	private void setDisableCorrelationMatchResponse( final boolean disableCorrelationIdMatchResp ) {
		this.disableCorrelationIdMatchResponse = disableCorrelationIdMatchResp;
	}

	@Override
	public String getDisplayName() {
		return "Software AG UM";
	}

	@Override
	public void setAuthenticationManager(AuthenticationManager manager) {
		this.authManager= manager;
	}

	@Override
	public AuthenticationManager getAuthenticationManager() {
		return authManager;
	}

	@Override
	public boolean isEngageTls() {
		// TLS is reported from the SSL settings in the saved config; with no config, the result is
		// false.
		if (savedConfiguration()!=null) {
			return SslSettings.fromConfig(savedConfiguration()).isUseSsl();
		} 
		return false;
	}

	public String getSessionName() {
		return sessionName;
	}
	
	private void setSessionName( final String sessionName ) {
		this.sessionName = sessionName;
	}
		
	public boolean isSessionFollowMaster() {
		return sessionFollowMaster;
	}
	
	private void setSessionFollowMaster( final boolean sessionFollowMaster) {
		this.sessionFollowMaster = sessionFollowMaster;
	}
	
	public boolean isSessionUnthrottled() {
		return sessionUnthrottled;
	}
	
	private void setSessionUnthrottled( final boolean sessionUnthrottled) {
		this.sessionUnthrottled = sessionUnthrottled;
	}
	
	public boolean isSessionDaemons() {
		return sessionDaemons;
	}
	
	private void setSessionDaemons( final boolean sessionDaemons ) {
		this.sessionDaemons = sessionDaemons;
	}

	private nSession getNirvanaSession() {
		return nirvanaSession;
	}

	private void setNirvanaSession(nSession nirvanaSession) {
		this.nirvanaSession = nirvanaSession;
	}

	/**
	 * Stream of the root session. It is null before creation and after delete, and it is paired
	 * with the root session whenever consumers are built on it.
	 */
	public nDataStream getTransportDataStream() {
		return transportDataStream;
	}

	private void setTransportDataStream(nDataStream transportDataStream) {
		this.transportDataStream = transportDataStream;
	}

	/**
	 * The one shared listener, handed to every ConsumerFactory.
	 */
	public SAGUMDataStreamListener getDataStreamListener() {
		return dataStreamListener;
	}

	/**
	 * Tries to build a consumer on one session stream, using the subscribe target type, subject
	 * and selector from an A3Message. A NO_LISTENER result makes createConsumer try other streams.
	 */
	private final ICallListener createConsumerFlat(SAGUMSessionStream stream,Predicate<nConsumeEvent> predicate,  A3Message message, MessageFormatter formatter, String transportId, TransportListener listener,boolean oneShot) throws Exception {
		ConsumerFactory factory = new ConsumerFactory(stream.getSession(),stream.getStream(), getDataStreamListener(),true);
		DestinationTargetType targetType = SAGUMOperationUtil.getTargetType( SAGUMOperationUtil.getSubscribeTargetType(message) );
		String subjectName = SAGUMOperationUtil.getSubscribeSubjectName(message);
		String selector = SAGUMOperationUtil.getSubscribeSelector(message);
		ICallListenerFactory listenerFactory = TestCallListenerFactory.getFactory(stream,predicate, formatter, transportId, listener, subjectName, selector, oneShot);
		return factory.create(this,targetType, selector, subjectName, listenerFactory);
	}

	/**
	 * Tries the given stream, then each existing sub-session in order, then a new session that is
	 * added to the list. Searching and adding both hold the list lock, so concurrent callers
	 * cannot add streams at the same moment. The last attempt's result is returned as it is.
	 */
	private final ICallListener createConsumer(SAGUMSessionStream stream,Predicate<nConsumeEvent> predicate, A3Message message, MessageFormatter formatter, String transportId, TransportListener listener,boolean oneShot) throws Exception {
		ICallListener cListener = createConsumerFlat( stream, predicate, message, formatter, transportId, listener,oneShot);
		if (ICallListener.NO_LISTENER.equals(cListener)) {
			synchronized(subsession) {
				for(SAGUMSessionStream session : subsession) {
					cListener = createConsumerFlat( session,predicate, message, formatter, transportId, listener,oneShot);
					if (!cListener.equals(ICallListener.NO_LISTENER)) {
						return cListener;
					}
				}
				// Ok. Let's create a new stream
				SAGUMSessionStream  newOne= createConnection();
				subsession.add(newOne);
				return createConsumerFlat( newOne,predicate, message, formatter, transportId, listener,oneShot);
			}
		} else {
			return cListener;
		}
	}
	
	/**
	 * Same as the A3Message overload, except that the subscribe settings are read from a Config.
	 */
	private final ICallListener createConsumerFlat(SAGUMSessionStream stream,Predicate<nConsumeEvent> predicate,  Config configuration, MessageFormatter formatter, String transportId, TransportListener listener,boolean oneShot) throws Exception {
		ConsumerFactory factory = new ConsumerFactory(stream.getSession(),stream.getStream(), getDataStreamListener(),true);
		DestinationTargetType targetType = SAGUMOperationUtil.getTargetType( SAGUMOperationUtil.getSubscribeTargetType(configuration) );
		String subjectName = SAGUMOperationUtil.getSubscribeSubjectName(configuration);
		String selector = SAGUMOperationUtil.getSubscribeSelector(configuration);
		ICallListenerFactory listenerFactory = TestCallListenerFactory.getFactory(stream,predicate,  formatter, transportId, listener, subjectName, selector,oneShot);
		return factory.create(this,targetType, selector, subjectName, listenerFactory);
	}

	/**
	 * Same search order as the A3Message overload; only the kind of new sub-session differs.
	 */
	private final ICallListener createConsumer(SAGUMSessionStream stream, Predicate<nConsumeEvent> predicate,Config configuration, MessageFormatter formatter, String transportId, TransportListener listener,boolean oneShot) throws Exception {
		ICallListener cListener = createConsumerFlat( stream,predicate,  configuration, formatter, transportId, listener,oneShot);
		if (ICallListener.NO_LISTENER.equals(cListener)) {
			synchronized(subsession) {
				for(SAGUMSessionStream session : subsession) {
					cListener = createConsumerFlat( session,predicate,  configuration, formatter, transportId, listener,oneShot);
					if (!cListener.equals(ICallListener.NO_LISTENER)) {
						return cListener;
					}
				}
				// Ok. Let's create a new stream
				SAGUMSessionStream  newOne= createConnection(getAndCreateAsRequiredConnection());
				subsession.add(newOne);
				return createConsumerFlat( newOne,predicate,  configuration, formatter, transportId, listener,oneShot);
			}
		} else {
			return cListener;
		}
	}

	/**
	 * Cleared by delete when a root session exists; the setter replaces it without clearing the
	 * old repository.
	 */
	public DestinationRepository getDestinationRepository() {
		return destinationRepository;
	}

	public void setDestinationRepository(DestinationRepository destinationRepository) {
		this.destinationRepository = destinationRepository;
	}
	
	
}
