/*
 * Holds the publish, subscribe and reply-request settings of a RabbitMQ transaction as strings,
 * with boolean flags kept as "true" or "false" text, plus a map of extra arguments. setFromMessage
 * fills an instance from a header Message. It first restores the defaults, then overwrites each
 * setting from a named child field when that child holds a non-empty value. getMessage works on a
 * target Message, creating or updating one field per setting through changeOrCreateField. The
 * values it writes are the per-name defaults looked up in RmqConstants, and it then adds the
 * argument map as a message part when that map is not empty.
 */
package com.hcl.onetestapi.rabbitmq.utils;

import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.type.NativeTypes;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.RmqConstants;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances are mutable, and each setFromMessage call rewrites the whole state, so one instance
 * carries the settings of the last header it read. Outside callers can change most values through
 * the public setters, but three declare flags have private setters.
 */
public final class RmqTransactionHeaders {

    /**
     * Every field starts as the empty string and gets its real default only when setupDefault
     * runs, which happens at the start of setFromMessage; an instance that never read a header
     * reports "" for every string setting, flags included.
     */
    private String exchange = "";
    private String exchangeType = "";
    private String exchangeBitsDurable = "";
    private String exchangeBitsAutodelete = "";
    private String exchangeBitsRedeclare = "";
    private String routingKey = "";
    private String mandatory = "";
    private String immediate = "";
    private String exchangePassivDecl = "";
    private String exchangeNoDecl = "";
    private String useTempQueue = "";
    private String createConsumerBeforeCall = "";
    private String subscribeQueue = "";
    private String subscribeBindingExchange = "";
    private String subscribeBindingRoutingKey = "";
    private String subscribeQueueBitsDurable = "";
    private String subscribeQueueBitsAutoDelete = "";
    private String subscribeQueueBitsRedeclare = "";
    private String subscribeQueueBitsExclusiv = "";
    private String subscribeQueuePassivDecl = "";
    private String subscribeQueueNoDecl = "";
    private String replyToTemporaryQueue = "";
    /**
     * Extra arguments keyed by name; getMessage writes them out only when the map holds at least
     * one entry.
     */
    private Map<String, Object> transactionObjectArgs = new HashMap<String, Object>();

    /**
     * Restores the starting values: for example durable "false" and auto-delete "true" for both
     * the exchange and the subscribe queue, "true" for mandatory and the declare flags, empty
     * names and keys, and a fresh empty argument map. Running it first lets a header that omits a
     * field fall back to these values instead of keeping what an earlier call stored.
     */
    private void setupDefault() {
        this.exchange                       = "";
        this.exchangeType                   = "";
        this.exchangeBitsDurable            = Boolean.FALSE.toString();
        this.exchangeBitsAutodelete         = Boolean.TRUE.toString();
        this.exchangeBitsRedeclare          = Boolean.TRUE.toString();
        this.routingKey                     = "";
        this.mandatory                      = Boolean.TRUE.toString();
        this.setImmediate(Boolean.FALSE.toString());
        this.exchangePassivDecl             = Boolean.TRUE.toString();
        this.exchangeNoDecl                 = Boolean.TRUE.toString();
        // Unlike the other flags, useTempQueue defaults to the empty string rather than "true" or
        // "false".
        this.useTempQueue                   = "";
        this.createConsumerBeforeCall       = Boolean.TRUE.toString();
        this.subscribeQueue                 = "";
        this.subscribeBindingExchange       = "";
        this.subscribeBindingRoutingKey     = "";
        this.replyToTemporaryQueue          = Boolean.TRUE.toString();
        this.setSubscribeQueueBitsDurable       (Boolean.FALSE.toString());
        this.setSubscribeQueueBitsAutoDelete    (Boolean.TRUE.toString());
        this.setSubscribeQueueBitsRedeclare     (Boolean.TRUE.toString());
        this.setSubscribeQueueBitsExclusiv      (Boolean.TRUE.toString());
        this.setSubscribeQueuePassivDecl        (Boolean.TRUE.toString());
        this.setSubscribeQueueNoDecl            (Boolean.TRUE.toString());
        // setFromMessage replaces this map right afterwards with the caller's map.
        this.setTransactionObjectArgs(new HashMap<String, Object>());
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String t_exchange) {
        exchange = t_exchange;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String t_exchangeType) {
        exchangeType = t_exchangeType;
    }

    public String getExchangeBitsDurable() {
        return exchangeBitsDurable;
    }

    public void setExchangeBitsDurable(String t_exchangeBitsDurable) {
        exchangeBitsDurable = t_exchangeBitsDurable;
    }

    public String getExchangeBitsAutodelete() {
        return exchangeBitsAutodelete;
    }

    public void setExchangeBitsAutodelete(String t_exchangeBitsAutodelete) {
        exchangeBitsAutodelete = t_exchangeBitsAutodelete;
    }

    public String getExchangeBitsRedeclare() {
        return exchangeBitsRedeclare;
    }

    public void setExchangeBitsRedeclare(String t_exchangeBitsRedeclare) {
        exchangeBitsRedeclare = t_exchangeBitsRedeclare;
    }

    public String getRoutingKey() {
        return routingKey;
    }

    public void setRoutingKey(String t_routingKey) {
        routingKey = t_routingKey;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String t_mandatory) {
        mandatory = t_mandatory;
    }

    public String getUseTempQueue() {
        return useTempQueue;
    }

    public void setUseTempQueue(String t_useTempQueue) {
        useTempQueue = t_useTempQueue;
    }

    public String getSubscribeQueue() {
        return subscribeQueue;
    }

    public void setSubscribeQueue(String t_subscribeQueue) {
        subscribeQueue = t_subscribeQueue;
    }

    public String getSubscribeBindingExchange() {
        return subscribeBindingExchange;
    }

    public void setSubscribeBindingExchange(String t_subscribeBindingExchange) {
        subscribeBindingExchange = t_subscribeBindingExchange;
    }

    public String getSubscribeBindingRoutingKey() {
        return subscribeBindingRoutingKey;
    }

    public void setSubscribeBindingRoutingKey(String t_subscribeBindingRoutingKey) {
        subscribeBindingRoutingKey = t_subscribeBindingRoutingKey;
    }

    public String getReplyToTemporaryQueue() {
        return replyToTemporaryQueue;
    }

    public void setReplyToTemporaryQueue(String t_replyToTemporaryQueue) {
        replyToTemporaryQueue = t_replyToTemporaryQueue;
    }

    /**
     * Reads each setting from a same-named child of header in a fixed order: publish fields, then
     * subscribe fields, then the reply-request flag. A child that is missing, or whose value is
     * null or "", leaves the default in place. For example, a header whose publishExchange holds
     * "orders" and whose publishMandatory holds "" gives exchange "orders" and mandatory "true".
     * exchangeBitsRedeclare, createConsumerBeforeCall and replyToTemporaryQueue are not read here
     * and hold "true" after this call.
     */
    public void setFromMessage(final Message header, final Map<String, Object> map) throws GHException {
        setupDefault();
        MessageField     mf             = null;
        final Message    transactionFields   = header ;
        // The caller's map is stored as is, not copied, so later changes to it show up in
        // getMessage. It must not be null if getMessage is called afterwards, since getMessage
        // calls size() on it.
        this.transactionObjectArgs      = map;
        // Publish Fields
        try {
            mf = transactionFields.getChild("publishExchange");
            // isEmpty treats null and "" as absent; any other value goes through String.valueOf,
            // so a Boolean TRUE is stored as "true".
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                exchange = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            // Each block turns any exception into a GHException naming its field, including the
            // NullPointerException that a null header causes here. If a later block fails, fields
            // read before it keep their new values and the rest stay at their defaults.
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidExchange);
        }
        try {
            mf = transactionFields.getChild("publishExchangeType");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                exchangeType = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidExchangeType);
        }
        try {
            mf = transactionFields.getChild("publishExchangeDurable");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                exchangeBitsDurable = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidExchangeDurable);
        }
        try {
            mf = transactionFields.getChild("publishExchangeAutoDelete");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                exchangeBitsAutodelete = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidExchangeAutoDelete);
        }
        try {
            // The passive-redeclare header feeds exchangePassivDecl, not exchangeBitsRedeclare.
            mf = transactionFields.getChild("publishExchangePassiveRedeclare");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                setExchangePassivDecl    ( String.valueOf(mf.getValue()) );
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidExchangePassivRedeclare);
        }
        try {
            // publishExchangeDeclare is stored in exchangeNoDecl through its private setter.
            mf = transactionFields.getChild("publishExchangeDeclare");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                setExchangeNoDecl         ( String.valueOf(mf.getValue()) );
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidExchangeNoDecl);
        }
        try {
            mf = transactionFields.getChild("publishRoutingKey");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                routingKey = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidRoutingKey);
        }
        try {
            // Mandatory defaults to "true", so a header without publishMandatory leaves it on.
            mf = transactionFields.getChild("publishMandatory");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                mandatory = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidMandatory);
        }
        try {
            mf = transactionFields.getChild("publishImmediate");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                setImmediate( String.valueOf(mf.getValue()) );
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidImmediate);
        }
        // Subscribe Field
        try {
            // The subscribe part reads the queue name, binding exchange and binding routing key
            // first, then the queue flags.
            mf = transactionFields.getChild("subscribeQueue");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                subscribeQueue = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidSubscribeQueue);
        }
        try {
            mf = transactionFields.getChild("subscribeBindExchangeName");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                subscribeBindingExchange = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidsubscribeBindingExchange);
        }
        try {
            // The binding routing key comes from the child named subscribeBindRoutingKeyExclusive.
            mf = transactionFields.getChild("subscribeBindRoutingKeyExclusive");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                subscribeBindingRoutingKey = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidSubscribeBindingKey);
        }
        // subscription queue
        try {
            // Queue flags default to "true" except durable, which defaults to "false".
            mf = transactionFields.getChild("subscribeQueueDurable");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                subscribeQueueBitsDurable = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidSubscribeQueueDurable);
        }
        try {
            mf = transactionFields.getChild("subscribeQueueAutoDelete");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                subscribeQueueBitsAutoDelete = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidSubscribeQueueAutoDelete);
        }
        try {
            mf = transactionFields.getChild("subscribeQueueExclusive");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                subscribeQueueBitsExclusiv = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidSubscribeQueueExclusiv);
        }
        try {
            mf = transactionFields.getChild("subscribeQueueDurable");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                subscribeQueueBitsRedeclare = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidSubscribeQueueRedeclare);
        }
        try {
            // subscribeQueuePassiveDeclare fills subscribeQueuePassivDecl through its private
            // setter.
            mf = transactionFields.getChild("subscribeQueuePassiveDeclare");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                setSubscribeQueuePassivDecl( String.valueOf(mf.getValue()) );
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidSubscribeQueuePassivRedeclare);
        }
        try {
            // subscribeQueueDeclare is stored in subscribeQueueNoDecl.
            mf = transactionFields.getChild("subscribeQueueDeclare");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                setSubscribeQueueNoDecl( String.valueOf(mf.getValue()) );
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidSubscribeQueueNoDeclare);
        }
        // Reply Request. Is using a temporary queue
        try {
            // The reply-request flag lands in useTempQueue; replyToTemporaryQueue is left at its
            // default.
            mf = transactionFields.getChild("replyRequestTemporaryQueue");
            if(mf!=null && !StringUtil.isEmpty(mf.getValue())){
                useTempQueue = String.valueOf(mf.getValue());
            }
        } catch (Exception e) {
            throw new GHException(GHMessages.RmqMessageHeaders_InvalidTemporaryQueue);
        }

    }

    /**
     * Sets field on message to target with the type code typeAdded. It updates the existing child
     * of that name if there is one, and otherwise appends a new MessageField. It returns the same
     * message for chaining; message must not be null.
     */
    public static final Message changeOrCreateField(Message message, String field, String target, int typeAdded){
        if(message.getChild(field)!=null){
            message.getChild(field).setValue(target, typeAdded);
        }else{
            // The new field gets only a name and a typed value before it is attached.
            MessageField destTypeField = new MessageField();
            destTypeField.setName(field);
            destTypeField.setValue(target, typeAdded);
            message.add(destTypeField);
        }
        return message;
    }

    /**
     * Writes into the given message rather than returning one. Each named field is created or
     * overwritten with the default that RmqConstants returns for that name from the publish,
     * subscribe or reply-request tables: STRING for names, exchange type and keys, BOOLEAN for
     * flags. Only transactionObjectArgs is taken from this instance.
     */
    public void getMessage(Message message){
        // These field names are the same child names that setFromMessage reads.
        RmqTransactionHeaders.changeOrCreateField(message, "publishExchange", RmqConstants.getDefaultValue("publishExchange", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.STRING.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "publishExchangeType", RmqConstants.getDefaultValue("publishExchangeType", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.STRING.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "publishExchangeDurable", RmqConstants.getDefaultValue("publishExchangeDurable", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "publishExchangeAutoDelete", RmqConstants.getDefaultValue("publishExchangeAutoDelete", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "publishExchangePassiveRedeclare", RmqConstants.getDefaultValue("publishExchangePassiveRedeclare", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "publishExchangeDeclare", RmqConstants.getDefaultValue("publishExchangeDeclare", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "publishRoutingKey", RmqConstants.getDefaultValue("publishRoutingKey", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.STRING.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "publishMandatory", RmqConstants.getDefaultValue("publishMandatory", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "publishImmediate", RmqConstants.getDefaultValue("publishImmediate", RmqConstants.PUBLISH_CONSTANTS, RmqConstants.PUBLISH_DEFAULTS), NativeTypes.BOOLEAN.getType());
        // subscribe
        RmqTransactionHeaders.changeOrCreateField(message, "subscribeQueue", RmqConstants.getDefaultValue("subscribeQueue", RmqConstants.SUBSCRIBE_CONSTANTS, RmqConstants.SUBSCRIBE_DEFAULTS), NativeTypes.STRING.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "subscribeBindExchangeName", RmqConstants.getDefaultValue("subscribeBindExchangeName", RmqConstants.SUBSCRIBE_CONSTANTS, RmqConstants.SUBSCRIBE_DEFAULTS), NativeTypes.STRING.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "subscribeBindRoutingKeyExclusive", RmqConstants.getDefaultValue("subscribeBindRoutingKeyExclusive", RmqConstants.SUBSCRIBE_CONSTANTS, RmqConstants.SUBSCRIBE_DEFAULTS), NativeTypes.STRING.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "subscribeQueueDurable", RmqConstants.getDefaultValue("subscribeQueueDurable", RmqConstants.SUBSCRIBE_CONSTANTS, RmqConstants.SUBSCRIBE_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "subscribeQueueAutoDelete", RmqConstants.getDefaultValue("subscribeQueueAutoDelete", RmqConstants.SUBSCRIBE_CONSTANTS, RmqConstants.SUBSCRIBE_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "subscribeQueueExclusive", RmqConstants.getDefaultValue("subscribeQueueExclusive", RmqConstants.SUBSCRIBE_CONSTANTS, RmqConstants.SUBSCRIBE_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "subscribeQueuePassiveDeclare", RmqConstants.getDefaultValue("subscribeQueuePassiveDeclare", RmqConstants.SUBSCRIBE_CONSTANTS, RmqConstants.SUBSCRIBE_DEFAULTS), NativeTypes.BOOLEAN.getType());
        RmqTransactionHeaders.changeOrCreateField(message, "subscribeQueueDeclare", RmqConstants.getDefaultValue("subscribeQueueDeclare", RmqConstants.SUBSCRIBE_CONSTANTS, RmqConstants.SUBSCRIBE_DEFAULTS), NativeTypes.BOOLEAN.getType());
        // reply request
        RmqTransactionHeaders.changeOrCreateField(message, "replyRequestTemporaryQueue", RmqConstants.getDefaultValue("replyRequestTemporaryQueue", RmqConstants.REPLY_REQUEST_CONSTANTS, RmqConstants.REPLY_REQUEST_DEFAULTS), NativeTypes.BOOLEAN.getType());
        // Arguments are added under subtransactionHeadersArgProperties only when at least one is
        // present, so an empty map adds no part.
        if (transactionObjectArgs.size() > 0) {
            MessageUtil.fillAndEnsureMessagePart(message, "subtransactionHeadersArgProperties", transactionObjectArgs);
        }
    }

    public String getSubscribeQueueBitsDurable() {
        return subscribeQueueBitsDurable;
    }

    public void setSubscribeQueueBitsDurable(String t_subscribeQueueBitsDurable) {
        subscribeQueueBitsDurable = t_subscribeQueueBitsDurable;
    }

    public String getSubscribeQueueBitsAutoDelete() {
        return subscribeQueueBitsAutoDelete;
    }

    public void setSubscribeQueueBitsAutoDelete(String t_subscribeQueueBitsAutoDelete) {
        subscribeQueueBitsAutoDelete = t_subscribeQueueBitsAutoDelete;
    }

    public String getSubscribeQueueBitsRedeclare() {
        return subscribeQueueBitsRedeclare;
    }

    public void setSubscribeQueueBitsRedeclare(String t_subscribeQueueBitsRedeclare) {
        subscribeQueueBitsRedeclare = t_subscribeQueueBitsRedeclare;
    }

    public String getSubscribeQueueBitsExclusiv() {
        return subscribeQueueBitsExclusiv;
    }

    public void setSubscribeQueueBitsExclusiv(String t_subscribeQueueBitsExclusiv) {
        subscribeQueueBitsExclusiv = t_subscribeQueueBitsExclusiv;
    }

    public String getCreateConsumerBeforeCall() {
        return createConsumerBeforeCall;
    }

    /**
     * createConsumerBeforeCall is set only by setupDefault or this setter; no header field feeds
     * it.
     */
    public void setCreateConsumerBeforeCall(String t_createConsumerBeforeCall) {
        createConsumerBeforeCall = t_createConsumerBeforeCall;
    }

    public String getImmediate() {
        return immediate;
    }

    public void setImmediate(String t_immediate) {
        immediate = t_immediate;
    }

    /**
     * Returns the stored map itself, so entries added through it are written by the next
     * getMessage call.
     */
    public Map<String, Object> getTransactionObjectArgs() {
        return transactionObjectArgs;
    }

    /**
     * Stores the reference; a later setFromMessage replaces it with the map passed there.
     */
    public void setTransactionObjectArgs(Map<String, Object> transactionObjectArgs) {
        this.transactionObjectArgs = transactionObjectArgs;
    }

    public String getExchangePassivDecl() {
        return exchangePassivDecl;
    }

    public void setExchangePassivDecl(String t_exchangePassivDecl) {
        exchangePassivDecl = t_exchangePassivDecl;
    }

    public String getExchangeNoDecl() {
        return exchangeNoDecl;
    }

    /**
     * Private, so outside code can change this value only through setFromMessage.
     */
    private void setExchangeNoDecl(String t_exchangeNoDecl) {
        exchangeNoDecl = t_exchangeNoDecl;
    }

    public String getSubscribeQueuePassivDecl() {
        return subscribeQueuePassivDecl;
    }

    /**
     * Private; setupDefault and setFromMessage are its only callers.
     */
    private void setSubscribeQueuePassivDecl(String t_subscribeQueuePassivDecl) {
        subscribeQueuePassivDecl = t_subscribeQueuePassivDecl;
    }

    public String getSubscribeQueueNoDecl() {
        return subscribeQueueNoDecl;
    }

    /**
     * Private; setupDefault and setFromMessage are its only callers.
     */
    private void setSubscribeQueueNoDecl(String t_subscribeQueueNoDecl) {
        subscribeQueueNoDecl = t_subscribeQueueNoDecl;
    }
}
