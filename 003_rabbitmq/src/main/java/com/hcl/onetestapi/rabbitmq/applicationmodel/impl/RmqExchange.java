/*
 * Holds the settings used to declare or refer to a publish exchange: type, name, durable,
 * auto-delete, passive redeclaration and whether to skip declaration. The settings come from a
 * Config, from a Message whose children use the same keys, or from a bare name. The three
 * constructors treat a missing or unknown type differently: the Config one throws, the Message one
 * falls back to DIRECT, and the name one always uses DIRECT.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.hcl.onetestapi.rabbitmq.RmqConstants;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IExchange;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.rabbitmq.client.BuiltinExchangeType;

/**
 * RabbitMQ exchanges are configured through a few params. Here is a POJO to store those values.
 */
final class RmqExchange implements IExchange {
	/**
	 * Every constructor assigns all six fields, so these initial values are always replaced.
	 */
	private BuiltinExchangeType type = BuiltinExchangeType.DIRECT;
	private String name = StringUtil.EMPTY;
    private boolean durable = false;
    private boolean autoDelete = true;
    private boolean  passivDeclaration = false;
    private boolean noDecl = true;

	/**
	 * Constructor
	 * 
	 * @param config configuration holding the exchange params
	 */
	public RmqExchange(Config config) {
		// exchange's type
		String typeS = config.getString("publishExchangeType", "amqp.Direct");
		// A missing key reads as amqp.Direct; any other unrecognized text prints a stack trace and
		// throws UnsupportedOperationException.
		if ("amqp.Direct".equals(typeS)) {
			this.type = BuiltinExchangeType.DIRECT;
		} else if ("amqp.Fanout".equals(typeS)) {
			this.type = BuiltinExchangeType.FANOUT;
		} else if ("amqp.Topic".equals(typeS)) {
			this.type = BuiltinExchangeType.TOPIC;
		} else if ("amqp.Headers".equals(typeS)) {
			this.type = BuiltinExchangeType.HEADERS;
		} else {
			UnsupportedOperationException uoe = new UnsupportedOperationException();
			uoe.printStackTrace();
			throw uoe;
		}

		// exchange name
		this.name = config.getString("publishExchange", StringUtil.EMPTY);
		
		// exchange definition params
		this.durable = Boolean.valueOf(config.getString("publishExchangeDurable", RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_DURABLE));
		// Boolean.valueOf yields true only for "true" in any letter case; any other text, such as
		// "yes", gives false.
		this.autoDelete = Boolean.valueOf(config.getString("publishExchangeAutoDelete", RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_AUTODELETE));
		this.passivDeclaration = Boolean.valueOf(config.getString("publishExchangePassiveRedeclare", RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_PASSIV_DECLARE));
		// Stored inverted: publishExchangeDeclare "true" gives noDecl false, meaning the exchange
		// is declared.
		this.noDecl = !Boolean.valueOf(config.getString("publishExchangeDeclare", RmqConstants.DEFAULT_PUBLISH_EXCHANGE_DECLARATION));
	}
	
	public RmqExchange(Message config) {
		// exchange's type
		
		String typeS = config.getChild("publishExchangeType") != null ? 
				(String)config.getChild("publishExchangeType").getValue() : null;
		
		// Unlike the Config constructor, an absent or unknown type falls back to DIRECT here.
		if ("amqp.Direct".equals(typeS)) {
			this.type = BuiltinExchangeType.DIRECT;
		} else if ("amqp.Fanout".equals(typeS)) {
			this.type = BuiltinExchangeType.FANOUT;
		} else if ("amqp.Topic".equals(typeS)) {
			this.type = BuiltinExchangeType.TOPIC;
		} else if ("amqp.Headers".equals(typeS)) {
			this.type = BuiltinExchangeType.HEADERS;
		} else {
			this.type = BuiltinExchangeType.DIRECT;
		}

		// exchange name
		this.name = (String)config.getChild("publishExchange").getValue();
		
		// exchange definition params
		this.durable = Boolean.valueOf(config.getChild("publishExchangeDurable").getValue().toString());
		// The name and the four flag children are read without null checks, so each must exist in
		// the message or a NullPointerException is thrown. Flag values go through toString, so
		// either a Boolean or a String value works.
		this.autoDelete = Boolean.valueOf(config.getChild("publishExchangeAutoDelete").getValue().toString());
		this.passivDeclaration = Boolean.valueOf(config.getChild("publishExchangePassiveRedeclare").getValue().toString());
		this.noDecl = !Boolean.valueOf(config.getChild("publishExchangeDeclare").getValue().toString());
		
	}

	/**
	 * public constructor for a non-declared direct exchange
	 * 
	 * @param name exchange name
	 */
	public RmqExchange(String name) {
		// A plain reference to an existing direct exchange: noDecl true means it is not declared,
		// and auto-delete is false here.
		this.type = BuiltinExchangeType.DIRECT;
		this.name = name;
		this.durable = false;
		this.autoDelete = false;
		this.passivDeclaration = false;
		this.noDecl = true;
	}

	@Override
	public BuiltinExchangeType getType(){
		return this.type;
	}
	
	@Override
	public String getName(){
		return this.name;
	}
	
	@Override
	public boolean isDurable(){
		return this.durable;
	}
	
	@Override
	public boolean isAutoDelete(){
		return this.autoDelete;
	}
	
	@Override
	public boolean isPassivDeclaration(){
		return this.passivDeclaration;
	}
	
	@Override
	public boolean isNoDecl(){
		return this.noDecl;
	}
}
