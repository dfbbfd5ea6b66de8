/*
 * Holds one AMQP message as its broker properties plus a raw byte payload, both replaceable
 * through setters and stored by reference (the array is not copied), and offers a content
 * comparison that decides whether two messages match.
 */
package com.hcl.onetestapi.rabbitmq.msg;

import com.rabbitmq.client.AMQP;

import java.util.Arrays;

public class RmqMessage {

    private AMQP.BasicProperties properties;
    private byte[] payload;

    public RmqMessage(AMQP.BasicProperties properties, byte[] payload) {
        setProperties(properties);
        setPayload(payload);
    }

    public AMQP.BasicProperties getProperties() {
        return properties;
    }

    public void setProperties(AMQP.BasicProperties properties) {
        this.properties = properties;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Properties are compared by their toString text and payloads byte by byte with Arrays.equals,
     * with null properties treated as empty text. The argument must be non-null because other's
     * fields are read directly, so a null argument throws NullPointerException.
     */
    public boolean sameAs(RmqMessage other) {
        if(properties == null && other.properties != null) {
            return false;
        }
        if(payload == null && other.payload != null) {
            return false;
        }
        String propStr1 = (properties != null) ? properties.toString() : "";
        String propStr2 = (other.properties != null) ? other.properties.toString() : "";
        if(propStr1.equals(propStr2) && Arrays.equals(payload, other.payload)) {
            return true;
        }
        return false;
    }
}
