/*
 * Holds the fixed trio that RmqPlugin builds for each message kind: a template type name, a
 * message type and its formatter. The values are set once in the constructor and only read
 * afterwards.
 */
package com.hcl.onetestapi.rabbitmq;

import com.hcl.onetestapi.rabbitmq.msg.RmqMessageFormatter;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessageType;

/**
 * Declares the environments in which a given message type and message exist.
 */
public class RmqMessagePlugin {
    /**
     * The class object itself serves as the extension point key that RmqPlugin uses for its two
     * message entries.
     */
    public static final Class<RmqMessagePlugin> EXTENSION_POINT_ID = RmqMessagePlugin.class;

    private final String templateType;
    private final RmqMessageType messageType;
    private final RmqMessageFormatter formatter;

    public RmqMessagePlugin(String templateType, RmqMessageType messageType, RmqMessageFormatter formatter) {
        this.templateType = templateType;
        this.messageType = messageType;
        this.formatter = formatter;
    }

    public String getTemplateType() {
        return this.templateType;
    }

    public RmqMessageType getRmqMessageType() {
        return this.messageType;
    }

    public RmqMessageFormatter getRmqMessageFormatter() {
        return this.formatter;
    }
}
