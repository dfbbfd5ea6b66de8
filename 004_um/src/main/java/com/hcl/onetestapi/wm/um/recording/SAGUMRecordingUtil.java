/*
 * Static helpers for recording on the messaging server: they check that a channel, queue or data
 * group exists, map a message direction to its reply direction, read recording settings from the
 * transport's saved configuration and transaction fields from an operation's runtime
 * configuration, and read or write header fields on recorded messages. Configuration values come
 * through one lookup that treats blank strings as absent, so each caller's default applies to both
 * missing and blank entries. Target discovery is built in layers: findTargetType calls testTarget,
 * which calls checkTarget, and each check opens or reuses a server connection.
 */
package com.hcl.onetestapi.wm.um.recording;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.config.Config;
import com.ghc.eventmonitor.DirectionType;
import com.hcl.onetestapi.wm.um.SAGUMConstants;
import com.hcl.onetestapi.wm.um.SAGUMTransport;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.hcl.onetestapi.wm.um.utils.SAGUMOperationUtil;
import com.hcl.onetestapi.wm.um.utils.SAGUMnChannelUtil;
import com.pcbsys.nirvana.client.nSession;

import java.util.logging.Level;

import org.eclipse.osgi.util.NLS;

public final class SAGUMRecordingUtil
{

	// Returns normally only if the named target of the given type exists on the server.
	static void checkTarget(SAGUMTransport sagumTransport, String type, String name) {
		// Lookup or connection failures are rethrown as RuntimeException with the original message
		// and cause, so callers see a single exception type.
		try {
			nSession session = sagumTransport.getAndCreateAsRequiredConnection();

			switch (SAGUMOperationUtil.getTargetType(type)) {
			case CHANNEL:
				if (SAGUMnChannelUtil.extractChannel(name, session) != null) {
					return;
				}
				break;
			case QUEUE:
				if (SAGUMnChannelUtil.extractQueue(name, session) != null) {
					return;
				}
				break;
			case DATAGROUPS:
				if (SAGUMnChannelUtil.getDataGroup(name, session) != null) {
					return;
				}
				break;
			// An unrecognised type returns nothing here and falls through to the "not found"
			// exception below.
			default:
				break;
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		throw new RuntimeException(NLS.bind(GHMessages.SAGUMMonitorEvent_connectionError, name));
	}
	/**
	 * Turns checkTarget's exception into false, so a missing target, an unknown type and a
	 * connection failure all look the same to the caller.
	 */
	public static boolean testTarget(SAGUMTransport sagumTransport, String type, String name) {
		try {
			checkTarget(sagumTransport, type, name);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A null direction gives PUBLISH; otherwise each direction maps to its opposite, e.g. REQUEST
	 * gives REPLY and SUBSCRIBE gives PUBLISH.
	 */
	public static DirectionType replyDirection(DirectionType initialDirection) {
		if (initialDirection == null) {
			return DirectionType.PUBLISH;
		}

		switch (initialDirection) {
		case PUBLISH:
			return DirectionType.SUBSCRIBE;
		case REPLY:
			return DirectionType.REQUEST;
		case REQUEST:
			return DirectionType.REPLY;
		case SUBSCRIBE:
			return DirectionType.PUBLISH;
		default:
			return DirectionType.PUBLISH;
		}
	}
	/**
	 * A null direction counts as receiving, the same as SUBSCRIBE or REPLY.
	 */
	public static boolean isReceptionDirection(DirectionType initialDirection) {

		return initialDirection == null ||
				initialDirection.equals(DirectionType.SUBSCRIBE) ||
				initialDirection.equals(DirectionType.REPLY);
	}

	/**
	 * Returns the named value from the given child section, untrimmed; a null config, a missing
	 * section, or a null or whitespace-only value all give null.
	 */
	private static String getConfigValue(String childName, Config config, String name) {
		if (config != null) {
			Config transportProps = config.getChild(childName);
			if (transportProps != null) {
				String val = transportProps.getString(name);
				if (val != null && !val.trim().isEmpty()) {
					return val;
				}
			}
		}
		return null;
	}

	static String getOperationTransactionValue(Config runtimeConfig, String name) {
		return getConfigValue("SagumTransactionFields", runtimeConfig, name);
	}

	static String getTransportRecordingValue(SAGUMTransport sagumTransport, String name) {
		return getConfigValue("SagumRecordingPath", sagumTransport.savedConfiguration(), name);
	}

	/**
	 * An operation counts as defined when either a publish or a subscribe target type is set; a
	 * target name alone is not enough.
	 */
	static boolean isOperationDefined(Config runtimeConfig) {
		if (getOperationTransactionValue(runtimeConfig, "PublishTarget") == null && getOperationTransactionValue(runtimeConfig, "SubscribeTarget") == null) {
			return false;
		}
		return true;
	}

	public static String getRecordingSuffix(SAGUMTransport sagumTransport) {
		String val = getConfigValue("SagumRecordingPath", sagumTransport.savedConfiguration(), "RecordingSuffix");
		return val == null ? SAGUMConstants.RECORDING_SUFFIX_DEFAULT : val;
	}

	public static String getPublisherSubject(SAGUMTransport sagumTransport) {
		return getConfigValue("SagumRecordingPath", sagumTransport.savedConfiguration(), "RecordingSubjectNAme");
	}

	public static boolean getGenerateSubject(SAGUMTransport sagumTransport) {
		String val = getConfigValue("SagumRecordingPath", sagumTransport.savedConfiguration(), "RecordingGenerateSubject");
		if (val != null && !val.trim().isEmpty()) {
			return Boolean.valueOf(val);
		}
		return false;
	}

	/**
	 * A non-blank value that is not an integer throws NumberFormatException to the caller instead
	 * of falling back to the default.
	 */
	public static int getCompressionSize(SAGUMTransport sagumTransport) {
		String val = getConfigValue("SagumRecordingPath", sagumTransport.savedConfiguration(), "RecordingCompressionSize");
		if (val != null && !val.trim().isEmpty()) {
			return Integer.valueOf(val);
		}
		return Integer.valueOf(SAGUMConstants.PUBLISHER_COMPRESSION_SIZE_DEFAULT);
	}

	public static boolean getCompression(SAGUMTransport sagumTransport) {
		String val = getConfigValue("SagumRecordingPath", sagumTransport.savedConfiguration(), "RecordingCompression");
		if (val != null && !val.trim().isEmpty()) {
			return Boolean.valueOf(val);
		}
		return false;
	}

	/**
	 * Tries the suggested type first, then each other entry of TARGET_TYPES in order, and returns
	 * the first type under which the name exists. For example, if the suggested type is a channel
	 * but the name is a queue, the channel check fails and the queue type is returned. When
	 * nothing matches, a warning is logged and null is returned. Each attempt goes through
	 * checkTarget and needs a connection.
	 */
	public static String findTargetType(SAGUMTransport sagumTransport, String probableType, String name) {

		if (SAGUMRecordingUtil.testTarget(sagumTransport, probableType, name)) {
			return probableType;
		}

		for (String type : SAGUMConstants.TARGET_TYPES) {
			if (!type.equals(probableType) && SAGUMRecordingUtil.testTarget(sagumTransport, type, name)) {
				return type;
			}
		}

		SAGUMLogger.getLogger().log(Level.WARNING, NLS.bind(GHMessages.SAGUMMonitorEvent_connectionError, name));

		return null;

	}

	/**
	 * Does nothing if the context or its transaction section is missing, so the section is never
	 * created here.
	 */
	public static void setTransactionProperty(Config context, String name, String val){
		if ( context != null ){
			Config transactionContext = context.getChild("SagumTransactionFields");
			if ( transactionContext != null ){
				transactionContext.set(name, val);
			}
		}
	}

	/**
	 * The disable flag defaults to true, so correlation mode stays off unless the flag is
	 * explicitly saved as false.
	 */
	public static boolean useCorrelationMode(SAGUMTransport sagumTransport){
		boolean disableCorrelationIdMatchesRequestToResponse = sagumTransport.savedConfiguration().getBoolean("disableCorrelationIdMatchesRequestToResponse", true);
		return !disableCorrelationIdMatchesRequestToResponse;
	}
	public static boolean isCorrelationIdMode(SAGUMTransport sagumTransport){
		return  sagumTransport.savedConfiguration().getBoolean("correlationIdMatchesRequestToResponse", false);
	}
	public static boolean isMessageIdMode(SAGUMTransport sagumTransport){
		return  sagumTransport.savedConfiguration().getBoolean("messageIdMatchesRequestToResponse", false);
	}

	/**
	 * Attributes are read from a nested Message held in the header field
	 * "SagumEventAttributesPath"; if that field is absent or holds anything else, the result is
	 * null.
	 */
	public static MessageField getAttributeField(A3Message message, String name){
		Message h = message.getHeader();
		MessageField externalHeaders = h.getChild("SagumEventAttributesPath");

		if (externalHeaders != null && externalHeaders.getValue() instanceof Message){
			Message attributes = (Message)externalHeaders.getValue();
			return attributes.getChild(name);
		}
		return null;
	}

	/**
	 * Only a non-blank String value is returned; other value types and blank strings give null.
	 */
	public static String getMessageId(A3Message message) {
		MessageField messageId = getAttributeField(message, "MessageId");
		if ( messageId != null ){
			Object id = messageId.getValue();
			if ( id instanceof String && !((String)id).trim().isEmpty() ){
				return (String)id;
			}
		}
		return null;
	}

	public static String getCorrelationId(A3Message message) {
		MessageField messageId = getAttributeField(message, "CorrelationId");
		if ( messageId != null ){
			Object id = messageId.getValue();
			if ( id instanceof String && !((String)id).trim().isEmpty() ){
				return (String)id;
			}
		}
		return null;
	}

	/**
	 * Creates the transaction header field with an empty message the first time, then updates a
	 * property that already exists or appends a new one, so repeated calls with the same name
	 * never add duplicates.
	 */
	public static void setTransactionProperty(A3Message message, String name, String val) {
		MessageField sagumTransactionFields = message.getHeader().getChild("SagumTransactionFields");
		if (sagumTransactionFields == null) {
			sagumTransactionFields = new MessageField("SagumTransactionFields", new DefaultMessage(), "Transaction");
			message.getHeader().add(sagumTransactionFields);
		}
		Message sagumTransactionProperties = (Message) sagumTransactionFields.getValue();
		if ( sagumTransactionProperties != null && sagumTransactionFields.getValue() instanceof Message){
			MessageField item = sagumTransactionProperties.getChild(name);
			if ( item == null ){
				item = new MessageField(name, val);
				sagumTransactionProperties.add(item);
			}else{
				item.setValue(val);
			}
		}
	}
}
