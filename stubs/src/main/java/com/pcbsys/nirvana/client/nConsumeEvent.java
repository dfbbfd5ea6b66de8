// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: one event: data, tag, TTL, persistence, attributes, properties, and what the realm stamps on it.
package com.pcbsys.nirvana.client;

import org.w3c.dom.Document;

public class nConsumeEvent {
    private final String tag;
    private byte[] data;
    private final long ttl;
    private final boolean persistent;
    private long eventId;
    private byte[] signature;
    private nEventAttributes attributes;
    private nEventProperties properties;
    // Stamped by the realm when the event is stored.
    private String channelName;
    private String dataGroupName;
    private String publishUser;
    private long timestamp;
    // Set while the data is deflated by nConsumeEventCompressWriter.
    boolean compressed;

    nConsumeEvent(String tag, byte[] data, long ttl, boolean persistent) {
        this.tag = tag;
        this.data = data == null ? new byte[0] : data;
        this.ttl = ttl;
        this.persistent = persistent;
    }

    /** The copy each subscriber or reader gets: its own attributes and properties. */
    nConsumeEvent copy() {
        nConsumeEvent copy = new nConsumeEvent(tag, data.clone(), ttl, persistent);
        copy.eventId = eventId;
        copy.signature = signature;
        copy.attributes = attributes == null ? null : attributes.copy();
        copy.properties = properties == null ? null : properties.copy();
        copy.channelName = channelName;
        copy.dataGroupName = dataGroupName;
        copy.publishUser = publishUser;
        copy.timestamp = timestamp;
        copy.compressed = compressed;
        return copy;
    }

    /** What the realm does on storing an event: its own id, where it went, who sent it and when. */
    nConsumeEvent stamp(long id, String channel, String dataGroup, String user) {
        nConsumeEvent copy = copy();
        copy.eventId = id;
        copy.channelName = channel;
        copy.dataGroupName = dataGroup;
        copy.publishUser = user;
        copy.timestamp = System.currentTimeMillis();
        if (copy.attributes == null) {
            copy.attributes = new nEventAttributes();
        }
        if (copy.properties == null) {
            copy.properties = new nEventProperties();
        }
        return copy;
    }

    boolean isExpired(long now) {
        return ttl > 0 && timestamp + ttl <= now;
    }

    void setEventData(byte[] data) {
        this.data = data;
    }

    /** Nothing to acknowledge in-process: a queue event is taken by its reader's commit. */
    public void ack() {
    }

    public byte[] getEventData() { return data; }
    public String getEventTag() { return tag; }
    public long getTTL() { return ttl; }
    public boolean isPersistant() { return persistent; }
    public long getEventID() { return eventId; }
    public byte[] getSignature() { return signature; }
    public nEventAttributes getAttributes() { return attributes; }
    public nEventProperties getProperties() { return properties; }
    public String getChannelName() { return channelName; }
    public String getDataGroupName() { return dataGroupName; }
    public String getPublishUser() { return publishUser; }
    public long getTimestamp() { return timestamp; }

    /** The realm has no nested namespaces, so the full name is the name. */
    public String getFullChannelName() throws nBaseClientException {
        return channelName;
    }

    /** The host is not stamped in-process. */
    public String getPublishHost() { return null; }

    /** Events are read live, never as a replay that could reach the end of a channel. */
    public boolean isEndOfChannel() { return false; }

    /** Events hold bytes; none is built from an XML document. */
    public boolean isDom() { return false; }

    public Document getDocument() { return null; }

    public void setEventID(long eventId) { this.eventId = eventId; }
    public void setSignature(byte[] signature) { this.signature = signature; }

    /** The in-process realm hands each event to every subscriber whose selector matches, whatever subscriber it names. */
    public void setSubscriberNames(String[] names) { }
    public void setSubscriberName(byte[] name) { }
    public void setSubscriberHost(byte[] host) { }

    public void setAttributes(nEventAttributes attributes) { this.attributes = attributes; }
    public void setProperties(nEventProperties properties) { this.properties = properties; }
}
