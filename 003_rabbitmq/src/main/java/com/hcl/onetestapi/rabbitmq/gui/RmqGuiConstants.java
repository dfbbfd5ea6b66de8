/*
 * Holds the RabbitMQ icon resource path and the display name used by the GUI.
 */
package com.hcl.onetestapi.rabbitmq.gui;

public final class RmqGuiConstants {
	
	public static String RMQ_ICON_PATH = "com/hcl/onetestapi/rabbitmq/16x16_rabbitconnection.png";
	
	public static final String DISPLAY_NAME = "RabbitMQ";
}
