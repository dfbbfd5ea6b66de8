package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.AbstractMessageFormatter;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.RawByteArrayMessageFormatter;
import com.ghc.a3.a3core.TextMessageFormatter;
import com.ghc.a3.messagetype.MessageType;
import com.ghc.type.NativeTypes;
import com.ghc.utils.GHDate;
import com.ghc.utils.GeneralUtils;
import com.ghc.utils.StringUtils;
import com.ghc.utils.throwable.GHException;
import com.google.common.base.Charsets;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.hcl.onetestapi.wm.um.utils.SAGUMTypeUtil;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nConsumeEventFactory;
import com.pcbsys.nirvana.client.nEventAttributes;
import com.pcbsys.nirvana.client.nEventProperties;
import com.pcbsys.nirvana.client.nEventPropertiesIterator;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SAGUMFormatter extends AbstractMessageFormatter {

    /**
     * Returned by getID as this formatter's identifier.
     */
    public static final String FORMATTER_ID = "sagum_formatter";
    /**
     * Shared instance; with no instance state, one object serves every caller.
     */
    public static final SAGUMFormatter INSTANCE = new SAGUMFormatter();

    @Override
    public String getCompiledType() {
        // Compiled type name for what compile returns, which is an nConsumeEvent or null.
        return "sagum_transport_message";
    }

    @Override
    public MessageType getMessageType(String id) {
        // Delegates to the singleton SAGUMMessageTypeRegistry, so an id the registry does not know
        // gives whatever that registry returns for it.
        return SAGUMMessageTypeRegistry.getInstance().get(id);
    }

    @Override
    public String getDescription() {
        // Localized description, also used as the message of the logs written by compile's
        // property loop and by document2Text.
        return GHMessages.SAGUM_Formatter;
    }

    @Override
    public String getID() {
        return FORMATTER_ID;
    }

    @Override
    public boolean isDeprecated() {
        return false;
    }

    @Override
    public boolean isDynamic() {
        return true;
    }

    @Override
    public Object compile(A3Message a3message) throws GHException {
        // Stays null when a3message is null; the id, subscriber, property and attribute steps
        // further down run only once it has been set.
        nConsumeEvent event = null;
        String tag = "";
        // Defaults apply when the parameters group is absent or its fields are unusable. An empty
        // constant gives 0 and false. A non-numeric DEFAULT_TTL makes Long.valueOf throw
        // NumberFormatException out of compile. Boolean.valueOf turns any text other than a
        // case-insensitive "true" into false.
        long ttl = SAGUMConstants.DEFAULT_TTL.isEmpty() ? 0L : Long.valueOf(SAGUMConstants.DEFAULT_TTL);
        boolean isPersistent = SAGUMConstants.DEFAULT_PERSISTANT.isEmpty() ? false : Boolean.valueOf(SAGUMConstants.DEFAULT_PERSISTANT);
        if (a3message != null) {
            // The parameters group is looked up by field name in the header, and its value is cast
            // to Message below, so when present it must hold a nested Message.
            MessageField messageProperties = a3message.getHeader().getChild("SagumEventParametersPath");
            if (messageProperties != null && messageProperties.getValue() != null) {
                // Tag accepts only a String; any other value type leaves the tag empty.
                MessageField messageFieldSubject = ((Message) messageProperties.getValue()).getChild("Tag");
                if (messageFieldSubject != null) {
                    Object value = messageFieldSubject.getValue();
                    if (value instanceof String) {
                        tag = value.toString();
                    }
                }
                // Persistant accepts a Boolean or a non-blank String. For a String,
                // Boolean.valueOf ignores case, so "TRUE" gives true and "yes" gives false; a
                // blank string keeps the default.
                MessageField messageFieldPersistantFlag = ((Message) messageProperties.getValue()).getChild("Persistant");
                if (messageFieldPersistantFlag != null) {
                    Object value = messageFieldPersistantFlag.getValue();
                    if (value instanceof Boolean) {
                        isPersistent = ((Boolean) value).booleanValue();
                    }
                    if (value instanceof String) {
                        if (!isEmpty(value)) {
                            isPersistent = Boolean.valueOf(value.toString());
                        }
                    }
                }
                // TTL accepts a Long or a non-blank String; an Integer or any other type keeps the
                // default. The string goes to Long.valueOf untrimmed, so "60" gives a TTL of 60,
                // while " 60" passes isEmpty but throws NumberFormatException.
                MessageField messageFieldPersistantTTL = ((Message) messageProperties.getValue()).getChild("TTL");
                if (messageFieldPersistantTTL != null) {
                    Object value = messageFieldPersistantTTL.getValue();
                    if (value instanceof Long) {
                        ttl = ((Long) value).longValue();
                    }
                    if (value instanceof String) {
                        if (!isEmpty(value)) {
                            ttl = Long.valueOf(value.toString());
                        }
                    }
                }
            }
            // MessageType is read straight from the header, not from the parameters group, so it
            // picks the body kind even when the parameters group is missing.
            MessageField messageTypeField = a3message.getHeader().getChild("MessageType");
            // Only these two MessageType values build an event. With any other value, or none,
            // compile skips every later step and returns null.
            if (messageTypeField != null && "sagum.TextMessage".equals(messageTypeField.getValue())) {
                // Text body path: the body text is taken from the message body and encoded as
                // UTF-8 for the event payload.
                String text = TextMessageFormatter.getTextFromMessageBody(a3message.getBody());
                try {
                    event = nConsumeEventFactory.create(tag, text.getBytes(Charsets.UTF_8.name()), ttl, isPersistent);
                } catch (Exception e) {
                    // getBytes with a charset name declares UnsupportedEncodingException. If
                    // anything in the try throws, the event is created again from bytes in the
                    // platform default charset and the error is logged at SEVERE.
                    event = nConsumeEventFactory.create(tag, text.getBytes(), ttl, isPersistent);
                    SAGUMLogger.getLogger().log(Level.SEVERE, e.getLocalizedMessage());
                }
            }
            // Raw-bytes path passes the body bytes as they are. The two checks are separate ifs,
            // but they compare against different literals, so at most one of them creates the
            // event.
            if (messageTypeField != null && "sagum.RawBytesMessage".equals(messageTypeField.getValue())) {
                byte[] bytes = RawByteArrayMessageFormatter.getBytesFromMessageBody(a3message.getBody());
                event = nConsumeEventFactory.create(tag, bytes, ttl, isPersistent);
            }
            // Every remaining step, user properties and attributes included, sits inside this
            // check. They are applied only when an event was built and the parameters group has a
            // value, so without that group the messageProperties and SagumEventAttributesPath
            // groups are ignored.
            if (event != null && messageProperties != null && messageProperties.getValue() != null) {
                // Id overrides the event id when it is a Long or a non-blank String parsed by
                // Long.valueOf; an Integer value is ignored rather than widened.
                MessageField messageFieldEventID = ((Message) messageProperties.getValue()).getChild("Id");
                if (messageFieldEventID != null) {
                    Object value = messageFieldEventID.getValue();
                    if (value instanceof Long) {
                        event.setEventID(((Long) value).longValue());
                    }
                    if (value instanceof String) {
                        if (!isEmpty(value)) {
                            event.setEventID(Long.valueOf(value.toString()));
                        }
                    }
                }
                // Signature text goes through getByte, so text the hex check accepts becomes its
                // decoded bytes and any other text becomes its UTF-8 bytes.
                MessageField messageFieldSignature = ((Message) messageProperties.getValue()).getChild("Signature");
                if (messageFieldSignature != null) {
                    Object value = messageFieldSignature.getValue();
                    if (value instanceof String) {
                        if (!isEmpty(value)) {
                            event.setSignature(SAGUMFormatter.getByte(value.toString()));
                        }
                    }
                }
                MessageField messageFieldSubscriberNames = ((Message) messageProperties.getValue()).getChild("SubscriberNames");
                if (messageFieldSubscriberNames != null) {
                    Object value = messageFieldSubscriberNames.getValue();
                    if (value instanceof String) {
                        if (!isEmpty(value)) {
                            try {
                                String names = value.toString();
                                // A comma splits the value into separate names with no trimming,
                                // so "a, b" gives "a" and " b", and "a," gives only "a" because
                                // split drops trailing empty strings. Any exception here is
                                // printed and the rest of compile goes on.
                                if (names.contains(",")) {
                                    event.setSubscriberNames(names.split(","));
                                } else {
                                    // A value without a comma is set as one name, passed as bytes
                                    // through getByte, whereas the comma list above is passed as
                                    // Strings.
                                    event.setSubscriberName(SAGUMFormatter.getByte(names));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                MessageField messageFieldSubscriberHost = ((Message) messageProperties.getValue()).getChild("SubscriberHost");
                if (messageFieldSubscriberHost != null) {
                    Object value = messageFieldSubscriberHost.getValue();
                    if (value instanceof String) {
                        if (!isEmpty(value)) {
                            event.setSubscriberHost(SAGUMFormatter.getByte(value.toString()));
                        }
                    }
                }
                // User properties come from their own messageProperties header group. A value that
                // is not a Message, or a group with no fields, leaves the event's properties
                // untouched.
                MessageField messageFieldProperties = a3message.getHeader().getChild("messageProperties");
                if (messageFieldProperties != null) {
                    if (messageFieldProperties.getValue() instanceof Message) {
                        Message messageNestedProperties = (Message) messageFieldProperties.getValue();
                        if (messageNestedProperties != null && messageNestedProperties.size() != 0) {
                            // A fresh properties object is set on the event even if every field in
                            // the group ends up skipped.
                            nEventProperties eventProperties = new nEventProperties();
                            final Iterator<MessageField> ite = messageNestedProperties.iterator();
                            while (ite.hasNext()) {
                                MessageField messageField = ite.next();
                                String key = messageField.getName();
                                Object value = messageField.getValue();
                                // Each value is tested against String and the boxed primitive
                                // types in a fixed order and stored with the matching typed put,
                                // so an Integer stays an int property and a Short stays a short.
                                if (value instanceof String) {
                                    eventProperties.put(key, (String) value);
                                } else if (value instanceof Integer) {
                                    eventProperties.put(key, ((Integer) value).intValue());
                                } else if (value instanceof Character) {
                                    eventProperties.put(key, ((Character) value).charValue());
                                } else if (value instanceof Short) {
                                    eventProperties.put(key, ((Short) value).shortValue());
                                } else if (value instanceof Byte) {
                                    eventProperties.put(key, ((Byte) value).byteValue());
                                } else if (value instanceof Boolean) {
                                    eventProperties.put(key, ((Boolean) value).booleanValue());
                                } else if (value instanceof Float) {
                                    eventProperties.put(key, ((Float) value).floatValue());
                                } else if (value instanceof Long) {
                                    eventProperties.put(key, ((Long) value).longValue());
                                } else if (value instanceof Double) {
                                    eventProperties.put(key, ((Double) value).doubleValue());
                                } else {
                                    //other class are not supported
                                    if (value != null) { //null is ok
                                        // The log line is the value's simple class name, for
                                        // example "Date", then " property not managed by " and the
                                        // formatter description; the loop then moves to the next
                                        // field.
                                        SAGUMLogger.getLogger().log(Level.SEVERE, value.getClass().getSimpleName() + " property not managed by " + GHMessages.SAGUM_Formatter);
                                    }
                                }
                            }
                            // Called once after the loop, so the event receives all accepted
                            // properties together.
                            event.setProperties(eventProperties);
                        }
                    }
                }

                // The attributes group's value is cast to Message for each field lookup below, so
                // when present it must hold a nested Message. needAttributes turns true only when
                // some field yields a usable value.
                MessageField messageFieldAttributes = a3message.getHeader().getChild("SagumEventAttributesPath");
                if (messageFieldAttributes != null && messageFieldAttributes.getValue() != null) {
                    nEventAttributes attributes = new nEventAttributes();
                    boolean needAttributes = false;
                    // AllowMerge accepts a Boolean or a non-blank String read by Boolean.valueOf,
                    // so "True" gives true and "no" gives false.
                    MessageField messageFieldAllowMerge = ((Message) messageFieldAttributes.getValue()).getChild("AllowMerge");
                    if (messageFieldAllowMerge != null) {
                        Object value = messageFieldAllowMerge.getValue();
                        if (value instanceof Boolean) {
                            needAttributes = true;
                            attributes.setAllowMerge(((Boolean) value).booleanValue());
                        }
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setAllowMerge(Boolean.valueOf(value.toString()));
                            }
                        }
                    }
                    // String attributes such as ApplicationId and CorrelationId go through
                    // getByte, so hex text is decoded and other text is stored as UTF-8 bytes; a
                    // non-String value or blank text is ignored.
                    MessageField messageFieldApplicationId = ((Message) messageFieldAttributes.getValue()).getChild("ApplicationId");
                    if (messageFieldApplicationId != null) {
                        Object value = messageFieldApplicationId.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setApplicationId(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }
                    MessageField messageFieldCorrelationId = ((Message) messageFieldAttributes.getValue()).getChild("CorrelationId");
                    if (messageFieldCorrelationId != null) {
                        Object value = messageFieldCorrelationId.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setCorrelationId(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }
                    // Byte-typed attributes accept a Byte or a String parsed by Byte.valueOf,
                    // which takes only -128 to 127: "4" gives 4, while "200" throws
                    // NumberFormatException out of compile.
                    MessageField messageFieldDeliveryMode = ((Message) messageFieldAttributes.getValue()).getChild("DeliveryMode");
                    if (messageFieldDeliveryMode != null) {
                        Object value = messageFieldDeliveryMode.getValue();
                        if (value instanceof Byte) {
                            needAttributes = true;
                            attributes.setDeliveryMode(((Byte) value).byteValue());
                        }
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setDeliveryMode(Byte.valueOf(value.toString()));
                            }
                        }
                    }
                    MessageField messageFieldDestination = ((Message) messageFieldAttributes.getValue()).getChild("Destination");
                    if (messageFieldDestination != null) {
                        Object value = messageFieldDestination.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setDestination(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }
                    // Expiration accepts a Long or a non-blank String; an Integer value is ignored
                    // rather than widened.
                    MessageField messageFieldExpiration = ((Message) messageFieldAttributes.getValue()).getChild("Expiration");
                    if (messageFieldExpiration != null) {
                        Object value = messageFieldExpiration.getValue();
                        if (value instanceof Long) {
                            needAttributes = true;
                            attributes.setExpiration(((Long) value).longValue());
                        }
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setExpiration(Long.valueOf(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldMessageId = ((Message) messageFieldAttributes.getValue()).getChild("MessageId");
                    if (messageFieldMessageId != null) {
                        Object value = messageFieldMessageId.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setMessageId(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldMessageType = ((Message) messageFieldAttributes.getValue()).getChild("MessageType");
                    if (messageFieldMessageType != null) {
                        Object value = messageFieldMessageType.getValue();
                        if (value instanceof Byte) {
                            needAttributes = true;
                            attributes.setMessageType(((Byte) value).byteValue());
                        }
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setMessageType(Byte.valueOf(value.toString()));
                            }
                        }
                    }

                    // Priority follows the same Byte or String rule as DeliveryMode, including the
                    // -128 to 127 range for text.
                    MessageField messageFieldPriority = ((Message) messageFieldAttributes.getValue()).getChild("Priority");
                    if (messageFieldPriority != null) {
                        Object value = messageFieldPriority.getValue();
                        if (value instanceof Byte) {
                            needAttributes = true;
                            attributes.setPriority(((Byte) value).byteValue());
                        }
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setPriority(Byte.valueOf(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldPublisherHost = ((Message) messageFieldAttributes.getValue()).getChild("PublisherHost");
                    if (messageFieldPublisherHost != null) {
                        Object value = messageFieldPublisherHost.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setPublisherHost(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldPublisherName = ((Message) messageFieldAttributes.getValue()).getChild("PublisherName");
                    if (messageFieldPublisherName != null) {
                        Object value = messageFieldPublisherName.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setPublisherName(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldReplyToName = ((Message) messageFieldAttributes.getValue()).getChild("ReplyToName");
                    if (messageFieldReplyToName != null) {
                        Object value = messageFieldReplyToName.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setReplyToName(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldReplyType = ((Message) messageFieldAttributes.getValue()).getChild("ReplyType");
                    if (messageFieldReplyType != null) {
                        Object value = messageFieldReplyType.getValue();
                        if (value instanceof Byte) {
                            needAttributes = true;
                            attributes.setReplyType(((Byte) value).byteValue());
                        }
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setReplyType(Byte.valueOf(value.toString()));
                            }
                        }
                    }
                    MessageField messageFieldAttributeSubscriberHost = ((Message) messageFieldAttributes.getValue()).getChild("SubscriberHost");
                    if (messageFieldAttributeSubscriberHost != null) {
                        Object value = messageFieldAttributeSubscriberHost.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setSubscriberHost(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }

                    // SubscriberId accepts an Integer or a non-blank String parsed by
                    // Integer.valueOf; a Long value is ignored.
                    MessageField messageFieldSubscriberId = ((Message) messageFieldAttributes.getValue()).getChild("SubscriberId");
                    if (messageFieldSubscriberId != null) {
                        Object value = messageFieldSubscriberId.getValue();
                        if (value instanceof Integer) {
                            needAttributes = true;
                            attributes.setSubscriberId(((Integer) value).intValue());
                        }
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setSubscriberId(Integer.valueOf(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldSubscriberName = ((Message) messageFieldAttributes.getValue()).getChild("SubscriberName");
                    if (messageFieldSubscriberName != null) {
                        Object value = messageFieldSubscriberName.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setSubscriberName(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldType = ((Message) messageFieldAttributes.getValue()).getChild("Type");
                    if (messageFieldType != null) {
                        Object value = messageFieldType.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setType(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }

                    MessageField messageFieldUserId = ((Message) messageFieldAttributes.getValue()).getChild("UserId");
                    if (messageFieldUserId != null) {
                        Object value = messageFieldUserId.getValue();
                        if (value instanceof String) {
                            if (!isEmpty(value)) {
                                needAttributes = true;
                                attributes.setUserId(SAGUMFormatter.getByte(value.toString()));
                            }
                        }
                    }

                    // setAttributes is called only when at least one field above set a value, so a
                    // group whose fields are all absent, blank or of types not accepted leaves the
                    // event's attributes as they were.
                    if (needAttributes) {
                        event.setAttributes(attributes);
                    }
                }
            }

        }
        // Null when a3message is null or its header MessageType is neither of the two accepted
        // values.
        return event;
    }

    private static byte[] getByte(String value) {
        if (value != null) {
            try {
                //if its a hex we decode it
                if (GeneralUtils.isHexString(value)) {
                    return GeneralUtils.convertHexStringToBytes(value);
                } else {
                    return value.getBytes(Charsets.UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new byte[]{};
    }

    /**
     * Turns event bytes into header text by decoding them as UTF-8; bytes that are not valid UTF-8
     * come out with replacement characters instead of failing. The hex fallback runs only if the
     * UTF-8 charset name is rejected.
     */
    private static String getString(byte[] value) {
        try {
            return new String(value, Charsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            //should never happen
            return GeneralUtils.convertBytesToHexString(value);
        }
    }

    private static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        } else {
            if (value instanceof String) {
                return ((String) value).trim().isEmpty();
            } else if (value instanceof byte[]) {
                if (((byte[]) value).length == 0) {
                    return true;
                }
                return false;
            } else {
                //we should never be here
                return true;
            }
        }
    }

    @Override
    public A3Message decompile(Object decompileObj) throws GHException {
        Message header = new DefaultMessage();
        Message body = TextMessageFormatter.createMessageFromText(new String());
        if (decompileObj instanceof nConsumeEvent) {
            final nConsumeEvent event = (nConsumeEvent) decompileObj;
            // The attributes are read once and used both to choose the body type and to fill the
            // attributes group.
            final nEventAttributes attributes = event.getAttributes();

            //SagumEventParametersPath
            Message msgParameters = new DefaultMessage();
            // The group name and the "Parameters" argument match the SagumEventParametersPath
            // group that compile reads.
            header.add(new MessageField("SagumEventParametersPath", msgParameters, "Parameters"));

            Date rcvd = GHDate.createDateTime();
            // rcvdTimestamp comes from GHDate.createDateTime and is separate from the event's own
            // Timestamp parameter below; compile never reads it.
            header.add(new MessageField("rcvdTimestamp", rcvd, NativeTypes.DATETIME.getType()));

            // Text parameters are added only when not blank or null, so an event without a channel
            // or data group name simply lacks those fields.
            if (!StringUtils.isBlankOrNull(event.getChannelName())) {
                msgParameters.add(new MessageField("ChannelName", event.getChannelName(), NativeTypes.STRING.getType()));
            }
            if (!StringUtils.isBlankOrNull(event.getDataGroupName())) {
                msgParameters.add(new MessageField("DataGroupName", event.getDataGroupName(), NativeTypes.STRING.getType()));
            }
            try {
                if (!StringUtils.isBlankOrNull(event.getFullChannelName())) {
                    msgParameters.add(new MessageField("FullChannelName", event.getFullChannelName(), NativeTypes.STRING.getType()));
                }
            } catch (nBaseClientException e) {
                // Do nothing
            }
            if (!StringUtils.isBlankOrNull(event.getPublishHost())) {
                msgParameters.add(new MessageField("PublishHost", event.getPublishHost(), NativeTypes.STRING.getType()));
            }
            if (!StringUtils.isBlankOrNull(event.getPublishUser())) {
                msgParameters.add(new MessageField("PublishUser", event.getPublishUser(), NativeTypes.STRING.getType()));
            }
            // Timestamp and EndOfChannel are stored as strings under LONG and BOOLEAN types, while
            // TTL, Id and Persistant below pass the values themselves. compile reads TTL, Id and
            // Persistant as either Long or Boolean or as String, so both forms work, and it
            // ignores Timestamp and EndOfChannel.
            msgParameters.add(new MessageField("Timestamp", String.valueOf(event.getTimestamp()), NativeTypes.LONG.getType()));
            msgParameters.add(new MessageField("EndOfChannel", String.valueOf(event.isEndOfChannel()), NativeTypes.BOOLEAN.getType()));

            // A blank tag is left out, and compile then uses an empty tag for that message.
            if (!StringUtils.isBlankOrNull(event.getEventTag())) {
                msgParameters.add(new MessageField("Tag", event.getEventTag(), NativeTypes.STRING.getType()));
            }
            msgParameters.add(new MessageField("TTL", event.getTTL(), NativeTypes.LONG.getType()));
            msgParameters.add(new MessageField("Id", event.getEventID(), NativeTypes.LONG.getType()));
            msgParameters.add(new MessageField("Persistant", event.isPersistant(), NativeTypes.BOOLEAN.getType()));
            // The signature is added as UTF-8 text, and only when its byte array is non-empty.
            if (!isEmpty(event.getSignature())) {
                msgParameters.add(new MessageField("Signature", getString(event.getSignature()), NativeTypes.STRING.getType()));
            }

            byte messageType = attributes.getMessageType();
            // A DOM event is serialized to text whatever the attribute byte says; otherwise the
            // attribute message type decides. The header MessageType strings set here are the two
            // that compile accepts, so the result can be compiled again.
            if (event.isDom()) {
                final Document document = event.getDocument();
                String document2Text = document2Text(document);
                body = TextMessageFormatter.createMessageFromText(document2Text);
                header.add(new MessageField("MessageType", "sagum.TextMessage", NativeTypes.STRING.getType()));
            } else {
                if (messageType == SAGUMConstants.JMS_TEXT_MESSAGE_TYPE) {
                    try {
                        // Decoding with a charset name declares UnsupportedEncodingException; any
                        // exception here falls back to a raw-bytes body and the raw-bytes
                        // MessageType.
                        body = TextMessageFormatter.createMessageFromText(new String(event.getEventData(), Charsets.UTF_8.name()));
                        header.add(new MessageField("MessageType", "sagum.TextMessage", NativeTypes.STRING.getType()));
                    } catch (Exception e) {
                        body = RawByteArrayMessageFormatter.createMessageFromBytes(event.getEventData());
                        header.add(new MessageField("MessageType", "sagum.RawBytesMessage", NativeTypes.STRING.getType()));
                    }
                } else {
                    // Every other attribute message type keeps the payload as raw bytes, with no
                    // decoding.
                    body = RawByteArrayMessageFormatter.createMessageFromBytes(event.getEventData());
                    header.add(new MessageField("MessageType", "sagum.RawBytesMessage", NativeTypes.STRING.getType()));
                }
            }

            // The properties group is always added, and it stays empty when the event has no
            // properties.
            Message msgProperties = new DefaultMessage();
            header.add(new MessageField("messageProperties", msgProperties, "Properties"));
            final nEventProperties properties = event.getProperties();
            if (properties != null) {
                final nEventPropertiesIterator keyIterator = properties.getKeyIterator();
                while (keyIterator.hasNext()) {
                    // Keys are cast to String. Each non-null value keeps its own Java type and
                    // SAGUMTypeUtil.getType supplies the field type, and compile's instanceof
                    // chain maps the String and boxed primitive ones back into typed properties.
                    final String propKey = (String) keyIterator.next();
                    Object propValue = properties.get(propKey);
                    if (propValue != null) {
                        msgProperties.add(new MessageField(propKey, propValue, SAGUMTypeUtil.getType(propValue)));
                    }
                }
            }

            Message msgAttributes = new DefaultMessage();
            // The attributes group is added even when attributes is null, and in that case it
            // stays empty.
            header.add(new MessageField("SagumEventAttributesPath", msgAttributes, "Attributes"));
            if (attributes != null) {
                // Primitive attributes are always written, even when zero or false; byte-array
                // attributes are written as UTF-8 text only when non-empty.
                boolean allowMerge = attributes.allowMerging();
                msgAttributes.add(new MessageField("AllowMerge", allowMerge, NativeTypes.BOOLEAN.getType()));

                // Delta, Redelivered, Registered, DeadEventId, DeadEventChannel, the Join fields
                // and RedeliveredCount have no matching read in compile, so they are dropped if
                // this message is compiled again.
                boolean delta = attributes.isDelta();
                msgAttributes.add(new MessageField("Delta", delta, NativeTypes.BOOLEAN.getType()));

                boolean redelivered = attributes.isRedelivered();
                msgAttributes.add(new MessageField("Redelivered", redelivered, NativeTypes.BOOLEAN.getType()));

                boolean registered = attributes.isRegistered();
                msgAttributes.add(new MessageField("Registered", registered, NativeTypes.BOOLEAN.getType()));

                byte[] applicationId = attributes.getApplicationId();
                if (!isEmpty(applicationId)) {
                    msgAttributes.add(new MessageField("ApplicationId", getString(applicationId), NativeTypes.STRING.getType()));
                }

                byte[] correlationId = attributes.getCorrelationId();
                if (!isEmpty(correlationId)) {
                    msgAttributes.add(new MessageField("CorrelationId", getString(correlationId), NativeTypes.STRING.getType()));
                }

                long deadEID = attributes.getDeadEID();
                msgAttributes.add(new MessageField("DeadEventId", deadEID, NativeTypes.LONG.getType()));

                byte[] deadEventChannel = attributes.getDeadEventChannel();
                if (!isEmpty(deadEventChannel)) {
                    msgAttributes.add(new MessageField("DeadEventChannel", getString(deadEventChannel), NativeTypes.STRING.getType()));
                }

                byte deliveryMode = attributes.getDeliveryMode();
                msgAttributes.add(new MessageField("DeliveryMode", deliveryMode, NativeTypes.BYTE.getType()));

                byte[] destination = attributes.getDestination();
                if (!isEmpty(destination)) {
                    msgAttributes.add(new MessageField("Destination", getString(destination), NativeTypes.STRING.getType()));
                }

                long expiration = attributes.getExpiration();
                msgAttributes.add(new MessageField("Expiration", expiration, NativeTypes.LONG.getType()));

                byte[] joinChannel = attributes.getJoinChannel();
                if (!isEmpty(joinChannel)) {
                    msgAttributes.add(new MessageField("JoinChannel", getString(joinChannel), NativeTypes.STRING.getType()));
                }

                long joinEID = attributes.getJoinEID();
                msgAttributes.add(new MessageField("JoinEventId", joinEID, NativeTypes.LONG.getType()));

                byte[] joinPath = attributes.getJoinPath();
                if (!isEmpty(joinPath)) {
                    msgAttributes.add(new MessageField("JoinPath", getString(joinPath), NativeTypes.STRING.getType()));
                }

                byte[] joinRealm = attributes.getJoinRealm();
                if (!isEmpty(joinRealm)) {
                    msgAttributes.add(new MessageField("JoinRealm", getString(joinRealm), NativeTypes.STRING.getType()));
                }

                byte[] messageId = attributes.getMessageId();
                if (!isEmpty(messageId)) {
                    msgAttributes.add(new MessageField("MessageId", getString(messageId), NativeTypes.STRING.getType()));
                }

                // This reads the same attribute as the body selection above; here it is recorded
                // as a byte field.
                messageType = attributes.getMessageType();
                msgAttributes.add(new MessageField("MessageType", messageType, NativeTypes.BYTE.getType()));

                byte priority = attributes.getPriority();
                msgAttributes.add(new MessageField("Priority", priority, NativeTypes.BYTE.getType()));

                byte[] publisherHost = attributes.getPublisherHost();
                if (!isEmpty(publisherHost)) {
                    msgAttributes.add(new MessageField("PublisherHost", getString(publisherHost), NativeTypes.STRING.getType()));
                }

                byte[] publisherName = attributes.getPublisherName();
                if (!isEmpty(publisherName)) {
                    msgAttributes.add(new MessageField("PublisherName", getString(publisherName), NativeTypes.STRING.getType()));
                }

                int redeliveredCount = attributes.getRedeliveredCount();
                msgAttributes.add(new MessageField("RedeliveredCount", redeliveredCount, NativeTypes.INT.getType()));

                byte[] replyToName = attributes.getReplyToName();
                if (!isEmpty(replyToName)) {
                    msgAttributes.add(new MessageField("ReplyToName", getString(replyToName), NativeTypes.STRING.getType()));
                }

                byte replyType = attributes.getReplyType();
                msgAttributes.add(new MessageField("ReplyType", replyType, NativeTypes.BYTE.getType()));

                byte[] subscriberHost = attributes.getSubscriberHost();
                if (!isEmpty(subscriberHost)) {
                    msgAttributes.add(new MessageField("SubscriberHost", getString(subscriberHost), NativeTypes.STRING.getType()));
                }

                int subscriberId = attributes.getSubscriberId();
                msgAttributes.add(new MessageField("SubscriberId", subscriberId, NativeTypes.INT.getType()));

                byte[] subscriberName = attributes.getSubscriberName();
                if (!isEmpty(subscriberName)) {
                    msgAttributes.add(new MessageField("SubscriberName", getString(subscriberName), NativeTypes.STRING.getType()));
                }

                byte[] type = attributes.getType();
                if (!isEmpty(type)) {
                    msgAttributes.add(new MessageField("Type", getString(type), NativeTypes.STRING.getType()));
                }

                byte[] userId = attributes.getUserId();
                if (!isEmpty(userId)) {
                    msgAttributes.add(new MessageField("UserId", getString(userId), NativeTypes.STRING.getType()));
                }
            }
        }

        // Header and body are paired; for a non-event input this is the empty default pair.
        return new A3Message(header, body);
    }

    /**
     * Serializes only the root element with a default Transformer. A null document or one without
     * a root element gives "". On any failure the exception message becomes the body text and the
     * exception is logged. The output bytes are decoded as UTF-8.
     */
    public static String document2Text(Document document) {
        String result = "";
        if (document != null) {
            try {
                Element rootElement = document.getDocumentElement();
                if (rootElement == null) {
                    return result;
                }
                DOMSource domSource = new DOMSource(rootElement);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                StreamResult streamResult = new StreamResult(outStream);
                // A new factory and transformer are made on each call, and newTransformer() with
                // no stylesheet copies the source to the output unchanged.
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                transformer.transform(domSource, streamResult);
                // The default Transformer writes UTF-8, so the bytes are decoded as UTF-8.
                result = new String(outStream.toByteArray(), Charsets.UTF_8);
            } catch (Exception exception) {
                SAGUMLogger.getLogger().log(Level.SEVERE, GHMessages.SAGUM_Formatter, exception);
                // getMessage can be null, and then null is returned instead of text.
                result = exception.getMessage();
            }
        }
        return result;
    }

}
