/*
 * Declares pass-through support for the single template type "sagum_transport". It offers only the
 * delay and discard behaviours. Both simulate-error hooks return null, so no error-simulation
 * editor or properties are supplied. New default properties are created for that template type
 * with discard selected.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.passthrough.PassThroughBehaviour;
import com.ghc.passthrough.PassThroughFactory;
import com.ghc.passthrough.PassThroughProperties;
import com.ghc.passthrough.SimulateErrorProperties;
import com.ghc.tags.TagDataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

public class SAGUMPassThroughFactory extends PassThroughFactory {

    private static final String[] templateTypes = new String [] { "sagum_transport" };
    private static final List<PassThroughBehaviour> supportedBehaviours;
    static {
        List<PassThroughBehaviour> list = new ArrayList<PassThroughBehaviour>();
        list.add(PassThroughBehaviour.DELAY);
        list.add(PassThroughBehaviour.DISCARD);
        // Wrapping the list as unmodifiable makes any attempt to change it through
        // getSupportedBehaviours throw instead of altering the shared static list.
        supportedBehaviours = Collections.unmodifiableList(list);
    }
    
    @Override
    public String[] getSupportedTemplateTypes() {
        return templateTypes;
    }

    @Override
    public List<PassThroughBehaviour> getSupportedBehaviours() {
        return supportedBehaviours;
    }

    @Override
    protected JComponent getSimulateErrorEditComponent(SimulateErrorProperties properties, TagDataStore store) {
        return null;
    }

    @Override
    protected SimulateErrorProperties getSimulateErrorProperties() {
        return null;
    }

    @Override
    protected PassThroughProperties createDefaultProperties() {
        // Index 0 is the array's only entry, "sagum_transport".
        final PassThroughProperties props = new PassThroughProperties(getSupportedTemplateTypes()[0]);
        props.setBehaviour(PassThroughBehaviour.DISCARD);
        return props;
    }
}
