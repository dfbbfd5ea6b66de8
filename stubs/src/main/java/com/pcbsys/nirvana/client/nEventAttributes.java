// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: the header attributes of an event (JMS-style ids, reply-to, delivery settings).
package com.pcbsys.nirvana.client;

/** Byte arrays are null, numbers 0 and flags false until set. */
public class nEventAttributes implements Cloneable {
    private boolean allowMerge, delta, redelivered, registered;
    private byte[] applicationId, correlationId, deadEventChannel, destination, joinChannel, joinPath, joinRealm,
        messageId, publisherHost, publisherName, replyToName, subscriberHost, subscriberName, type, userId;
    private long deadEID, expiration, joinEID;
    private byte deliveryMode, messageType, priority, replyType;
    private int redeliveredCount, subscriberId;

    public nEventAttributes() {
    }

    nEventAttributes copy() {
        try {
            return (nEventAttributes) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The realm marks an event that goes back to its queue and out again. */
    void markRedelivered() {
        redelivered = true;
        redeliveredCount++;
    }

    public boolean allowMerging() { return allowMerge; }
    public boolean isDelta() { return delta; }
    public boolean isRedelivered() { return redelivered; }
    public boolean isRegistered() { return registered; }
    public byte[] getApplicationId() { return applicationId; }
    public byte[] getCorrelationId() { return correlationId; }
    public byte[] getDeadEventChannel() { return deadEventChannel; }
    public byte[] getDestination() { return destination; }
    public byte[] getJoinChannel() { return joinChannel; }
    public byte[] getJoinPath() { return joinPath; }
    public byte[] getJoinRealm() { return joinRealm; }
    public byte[] getMessageId() { return messageId; }
    public byte[] getPublisherHost() { return publisherHost; }
    public byte[] getPublisherName() { return publisherName; }
    public byte[] getReplyToName() { return replyToName; }
    public byte[] getSubscriberHost() { return subscriberHost; }
    public byte[] getSubscriberName() { return subscriberName; }
    public byte[] getType() { return type; }
    public byte[] getUserId() { return userId; }
    public long getDeadEID() { return deadEID; }
    public long getExpiration() { return expiration; }
    public long getJoinEID() { return joinEID; }
    public byte getDeliveryMode() { return deliveryMode; }
    public byte getMessageType() { return messageType; }
    public byte getPriority() { return priority; }
    public byte getReplyType() { return replyType; }
    public int getRedeliveredCount() { return redeliveredCount; }
    public int getSubscriberId() { return subscriberId; }

    public void setAllowMerge(boolean value) { allowMerge = value; }
    public void setApplicationId(byte[] value) { applicationId = value; }
    public void setCorrelationId(byte[] value) { correlationId = value; }
    public void setDestination(byte[] value) { destination = value; }
    public void setMessageId(byte[] value) { messageId = value; }
    public void setPublisherHost(byte[] value) { publisherHost = value; }
    public void setPublisherName(byte[] value) { publisherName = value; }
    public void setReplyToName(byte[] value) { replyToName = value; }
    public void setSubscriberHost(byte[] value) { subscriberHost = value; }
    public void setSubscriberName(byte[] value) { subscriberName = value; }
    public void setType(byte[] value) { type = value; }
    public void setUserId(byte[] value) { userId = value; }
    public void setDeliveryMode(byte value) { deliveryMode = value; }
    public void setMessageType(byte value) { messageType = value; }
    public void setPriority(byte value) { priority = value; }
    public void setReplyType(byte value) { replyType = value; }
    public void setExpiration(long value) { expiration = value; }
    public void setSubscriberId(int value) { subscriberId = value; }
}
