/*
 * Declares how RabbitMQ traffic may be passed through: one template type and two behaviours, with
 * no simulate-error support. Default properties take the first template type and start with
 * discard.
 */
package com.hcl.onetestapi.rabbitmq;

import com.ghc.passthrough.PassThroughBehaviour;
import com.ghc.passthrough.PassThroughFactory;
import com.ghc.passthrough.PassThroughProperties;
import com.ghc.passthrough.SimulateErrorProperties;
import com.ghc.tags.TagDataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/**
 * A factory for creating RabbitMQ pass through behaviours.
 */
public class RmqPassThroughFactory extends PassThroughFactory {
    /**
     * The only supported template; createDefaultProperties reads index 0 of this array.
     */
    private static final String[] templateTypes = {
        "rabbitmq_transport"
    };

    /**
     * Shared unmodifiable list of DELAY then DISCARD, built once in the static block so callers
     * cannot change it.
     */
    private static final List<PassThroughBehaviour> supportedBehaviours;

    static {
        List<PassThroughBehaviour> b = new ArrayList<PassThroughBehaviour>();
        b.add(PassThroughBehaviour.DELAY);
        b.add(PassThroughBehaviour.DISCARD);
        supportedBehaviours = Collections.unmodifiableList(b);
    }

    @Override
    public String[] getSupportedTemplateTypes() {
        return templateTypes;
    }

    @Override
    public List<PassThroughBehaviour> getSupportedBehaviours() {
        return supportedBehaviours;
    }

    /**
     * Returns null, so no editor component is offered for simulated errors.
     */
    @Override
    protected JComponent getSimulateErrorEditComponent(
            SimulateErrorProperties properties,
            TagDataStore tds) {
        return null;
    }

    @Override
    protected SimulateErrorProperties getSimulateErrorProperties() {
        return null;
    }

    @Override
    protected PassThroughProperties createDefaultProperties() {
        // New defaults always target rabbitmq_transport and start in DISCARD mode.
        PassThroughProperties properties = new PassThroughProperties(getSupportedTemplateTypes()[0]);
        properties.setBehaviour(PassThroughBehaviour.DISCARD);
        return properties;
    }
}
