/*
 * Extends the stored message with the delivery context a consumer receives, namely the consumer
 * tag and the envelope. Its comparison first applies the base properties-and-payload check, then
 * requires the envelopes to agree on null-ness and on their exchange and routing key. The
 * envelope's delivery tag and redelivery flag are not compared.
 */
package com.hcl.onetestapi.rabbitmq.msg;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

public final class RmqReplyMessage extends RmqMessage {

    /**
     * Starts as empty text, but the constructor overwrites it with whatever cTag holds, including
     * null.
     */
    private String consumerTag = "";
    private Envelope envelope;

    public RmqReplyMessage(String cTag, Envelope env, AMQP.BasicProperties properties, byte[] payload) {
        super(properties, payload);
        setConsumerTag(cTag);
        setEnvelope(env);
    }

    public String getConsumerTag() {
        return consumerTag;
    }

    public void setConsumerTag(String consumerTag) {
        this.consumerTag = consumerTag;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public void setEnvelope(Envelope env) {
        this.envelope = env;
    }

    /**
     * Overloads rather than overrides the base sameAs, so a call made through an RmqMessage-typed
     * reference runs only the base check. The consumer tag never takes part in the result.
     */
    public boolean sameAs(RmqReplyMessage other){
        boolean ret = super.sameAs(other);
        if(!ret) {
            return false;
        }
        // A null envelope matches only another null envelope, and two null envelopes skip the
        // field checks and count as equal.
        if(onlyOneNull(envelope, other.envelope)) {
            return false;
        }
        if(envelope != null && other.envelope != null) {
            if(onlyOneNull(envelope.getExchange(), other.envelope.getExchange())) {
                return false;
            }
            if(onlyOneNull(envelope.getRoutingKey(), other.envelope.getRoutingKey())) {
                return false;
            }
            // The null-ness checks above ensure the other exchange is also non-null here, so
            // equals compares real values; the same holds for the routing key below.
            if(envelope.getExchange() != null) {
                ret = ret && envelope.getExchange().equals(other.envelope.getExchange());
                if(!ret) {
                    return false;
                }
            }
            if(envelope.getRoutingKey() != null) {
                ret = ret && envelope.getRoutingKey().equals(other.envelope.getRoutingKey());
                if(!ret) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when exactly one argument is null. For example, ("x", null) gives true, while (null,
     * null) and ("x", "y") both give false.
     */
    private boolean onlyOneNull(Object one, Object two) {
        if(one != null) {
            if(two == null) {
                return true;
            } else {
                return false;
            }
        } else {
            if(two != null) {
                return true;
            } else {
                return false;
            }
        }
    }
}
