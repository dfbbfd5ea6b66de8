package com.hcl.onetestapi.wm.um;

import com.hcl.onetestapi.wm.um.msg.SAGUMMessageFormatter;
import com.hcl.onetestapi.wm.um.msg.SAGUMMessageType;

/**
 * Extension point for adding new message type to SAGUM
 *
 */
public class SAGUMMessagePlugin {

    /**
     * The extension point class for new message types.
     */
    public static final Class< SAGUMMessagePlugin > EXTENSION_POINT_ID = SAGUMMessagePlugin.class;

    /**
     * All three values are fixed at construction and are never checked for null, so a null
     * argument is returned unchanged by its getter.
     */
    private final String templateType;
    private final SAGUMMessageType messageType;
    private final SAGUMMessageFormatter formatter;

    /**
     * @param umTemplateType
     *            the template type this plugin is used for.
     * @param umMessageType
     *            the message type.
     * @param umMessageFormatter
     *            text formatter.
     */
    public SAGUMMessagePlugin( final String umTemplateType, final SAGUMMessageType umMessageType, final SAGUMMessageFormatter umMessageFormatter ) {
	// The template type links this plugin to the transport templates it serves.
	this.templateType = umTemplateType;
	this.messageType = umMessageType;
	this.formatter = umMessageFormatter;
    }

    /**
     * @return the template type this plugin is used for.
     */
    public String getTemplateType() {
	return this.templateType;
    }

    /**
     * @return the message type.
     */
    public SAGUMMessageType getMessageType() {
	return this.messageType;
    }

    /**
     * @return text formatter.
     */
    public SAGUMMessageFormatter getMessageFormatter() {
	return this.formatter;
    }

}
