// Stand-in for the host program's API (com.ghc.*): the pass-through behaviours a transport offers.
package com.ghc.passthrough;

import com.ghc.tags.TagDataStore;

import java.util.List;
import javax.swing.JComponent;

public abstract class PassThroughFactory {
    public static final Class<PassThroughFactory> EXTENSION_POINT_ID = PassThroughFactory.class;

    public abstract String[] getSupportedTemplateTypes();

    public abstract List<PassThroughBehaviour> getSupportedBehaviours();

    protected abstract JComponent getSimulateErrorEditComponent(SimulateErrorProperties properties, TagDataStore store);

    protected abstract SimulateErrorProperties getSimulateErrorProperties();

    protected abstract PassThroughProperties createDefaultProperties();

}
