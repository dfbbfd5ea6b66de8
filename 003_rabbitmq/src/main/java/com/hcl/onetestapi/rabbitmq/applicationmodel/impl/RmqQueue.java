package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.config.Config;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IExchange;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueueCreationInformation;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Queue settings built from an exchange, a name, a Config, a Message or reply-to information. The
 * configuration map holds the extra queue arguments that getParameters exposes.
 */
class RmqQueue implements IQueue {

    protected String name;

    protected boolean temporaryForOneShotExchange;

    protected boolean durable;

    protected boolean autoDelete;

    protected boolean exclusiv;

    protected boolean passivDeclare;

    protected boolean noDecl;

    protected String routingKey;

    protected String exchange;

    private Map<String, Object> configuration = new HashMap<String, Object>();

    /**
     * Instantiates a new rmq queue.
     * Takes the declaration flags from the exchange and uses the
     * routing key as the queue name.
     *
     * @param exchange the exchange
     * @param routingKey the routing key
     */
    public RmqQueue(IExchange exchange, String routingKey) {
        // The routing key becomes the queue name, as for publishes to the default exchange.
        // Declaration flags come from the exchange, and the queue is never exclusive or bound.
        this.noDecl = exchange.isNoDecl();
        // defaults
        this.name = routingKey;
        this.temporaryForOneShotExchange = false;
        this.durable = exchange.isDurable();
        this.autoDelete = exchange.isAutoDelete();
        this.exclusiv = false;
        this.passivDeclare = exchange.isPassivDeclaration();
        this.routingKey = StringUtil.EMPTY;
        this.exchange = StringUtil.EMPTY;
    }
    
    /**
     * Instantiates a new rmq queue.
     *
     * @param name the name
     */
    public RmqQueue(String name) {
        // Refers to an existing queue. noDecl is true, so it is never declared.
        this.noDecl = true;
        this.name = name;
        this.temporaryForOneShotExchange = false;
        this.durable = false;
        this.autoDelete = false;
        this.exclusiv = false;
        this.passivDeclare = false;
        this.routingKey = StringUtil.EMPTY;
        this.exchange = StringUtil.EMPTY;
    }

    /**
     * Instantiates a new rmq queue.
     *
     * @param config the config
     * @param isTEMPQUEUE the is tempqueue
     */
    public RmqQueue(Config config, boolean isTEMPQUEUE) {
        // Only "true", ignoring case, enables a flag, so the queue is declared only when
        // subscribeQueueDeclare is "true".
        this.noDecl = !Boolean.valueOf(config.getString("subscribeQueueDeclare"));

        this.name = config.getString("subscribeQueue");

        this.temporaryForOneShotExchange = isTEMPQUEUE;
        this.durable = Boolean.valueOf(config.getString("subscribeQueueDurable"));
        this.autoDelete = Boolean.valueOf(config.getString("subscribeQueueAutoDelete"));
        this.exclusiv = Boolean.valueOf(config.getString("subscribeQueueExclusive"));
        this.passivDeclare = Boolean.valueOf(config.getString("subscribeQueuePassiveDeclare"));
        // May hold "k=v;k=v" pairs, which refactorBindingsIfNecessary moves into the parameters.
        this.routingKey = config.getString("subscribeBindRoutingKeyExclusive");
        this.exchange = config.getString("subscribeBindExchangeName");
        // copy the header argument properties into the queue parameters
        Config sub = config.getChild("subtransactionHeadersArgProperties");
        // Header argument values are stored as strings.
        if (sub != null) {
            String[] params =  sub.getParameters_keySet().toArray(new String[0]);
            for (String x : params) {
                getConfiguration().put(x, sub.getString(x));
            }
        }
        refactorBindingsIfNecessary();
    }

    /**
     * Instantiates a new rmq queue.
     *
     * @param msg the msg
     * @param isTEMPQUEUE the is tempqueue
     */
    public RmqQueue(Message msg, boolean isTEMPQUEUE) {
        this.noDecl = !Boolean.valueOf(msg.getChild("subscribeQueueDeclare").getValue().toString());

        this.name = msg.getChildString("subscribeQueue");

        this.temporaryForOneShotExchange = isTEMPQUEUE;
        this.durable = Boolean.valueOf(msg.getChild("subscribeQueueDurable").getValue().toString());
        this.autoDelete = Boolean.valueOf(msg.getChild("subscribeQueueAutoDelete").getValue().toString());
        this.exclusiv = Boolean.valueOf(msg.getChild("subscribeQueueExclusive").getValue().toString());
        this.passivDeclare = Boolean.valueOf(msg.getChild("subscribeQueuePassiveDeclare").getValue().toString());
        this.routingKey = msg.getChildString("subscribeBindRoutingKeyExclusive");
        this.exchange = msg.getChildString("subscribeBindExchangeName");
        Message  underMsg = msg.getChildMessage("subtransactionHeadersArgProperties");
        if (underMsg != null) {
            MessageField[] fields =  underMsg.toArray(new MessageField[0]);
            for (MessageField f : fields) {
                // Field values keep their own type here, unlike the Config constructor, which
                // stores strings.
                getConfiguration().put(f.getName(), f.getValue());
            }
        }
        refactorBindingsIfNecessary();
    }

    /**
     * Instantiates a new rmq queue.
     *
     * @param replyTo the reply to
     * @param queueCreationInformation the queue creation information
     */
    public RmqQueue(String replyTo, IQueueCreationInformation queueCreationInformation) {
        // Starts from the name-only defaults, with no binding and noDecl true, then takes every
        // flag from the creation information.
        this(replyTo);
        this.noDecl = queueCreationInformation.isNoDecl();
        this.temporaryForOneShotExchange = queueCreationInformation
                .isTemporaryForOneShotExchange();
        this.durable = queueCreationInformation.isDurable();
        this.autoDelete = queueCreationInformation.isAutoDelete();
        this.exclusiv = queueCreationInformation.isExclusiv();
        this.passivDeclare = queueCreationInformation.isPassivDeclaration();

    }
    
    // a routing key of the form "k1=v1;k2=v2" is turned into parameters
    protected void refactorBindingsIfNecessary () {
        // For example, "a=1;b=2" adds a to "1" and b to "2" and clears the routing key. Runs after
        // header arguments are copied, so a matching key overrides them. A single "a=1" without
        // ';' stays as the routing key. A part without '=' throws, is logged and is skipped, and
        // "x=1=2" stores x as "1".
        if (!StringUtil.isEmpty(routingKey) && routingKey.contains(";")) {
            String[] all = this.routingKey.split(";");
            for (String current : all) {
                try {
                String[] valuePair = current.split("=");
                getConfiguration().put(valuePair[0], valuePair[1]);
                } catch (Exception e) {
                    RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
                }
            }
            this.routingKey =  StringUtil.EMPTY;
        } 
        
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Checks if is temporary for one shot exchange.
     *
     * @return true, if is temporary for one shot exchange
     */
    @Override
    public boolean isTemporaryForOneShotExchange() {
        return temporaryForOneShotExchange;
    }

    /**
     * @see IQueue#isDurable()
     */
    @Override
    public boolean isDurable() {
        return durable;
    }

    /**
     * Checks if is auto delete.
     *
     * @return true, if is auto delete
     */
    @Override
    public boolean isAutoDelete() {
        return autoDelete;
    }

    /**
     * Checks if is exclusiv.
     *
     * @return true, if is exclusiv
     */
    @Override
    public boolean isExclusiv() {
        return exclusiv;
    }

    /**
     * Checks if is passiv declaration.
     *
     * @return true, if is passiv declaration
     */
    @Override
    public boolean isPassivDeclaration() {
        return passivDeclare;
    }

    @Override
    public String getDynamicBindingRoutingKey() {
        return routingKey;
    }

    @Override
    public String getDynamicExchange() {
        return exchange;
    }

    /**
     * getParameters returns this same live map, so changes through either accessor are visible
     * through both.
     */
    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    /**
     * Replaces the map that getParameters returns from then on.
     */
    public void setConfiguration(Map<String, Object> configuration) {
        this.configuration = configuration;
    }

    /**
     * @see IQueue#getParameters()
     */
    @Override
    public Map<String, Object> getParameters() {
        return configuration;
    }
    
    /**
     * Checks if is no decl.
     *
     * @return true, if is no decl
     * @see IQueue#isNoDecl()
     */
    @Override
    public boolean isNoDecl() {
        return noDecl;
    }

}
