// Stand-in for the host program's API (com.ghc.*): makes field expanders and their property editors.
package com.ghc.a3.a3utils.fieldexpander.api;

import com.ghc.a3.a3utils.MessageFieldNode;

public abstract class AbstractFieldExpanderFactory {

    public abstract IFieldExpander createFieldExpanderInstance(FieldExpanderProperties properties);

    public abstract IFieldExpanderPropertiesEditor createEditor();

    /** The property keys that are saved with a field. */
    public abstract String[] getPropertyNames(boolean forDeserialization);

    /** Sets properties for a field that is given this format. */
    public abstract void updatePropertiesForNode(MessageFieldNode node, FieldExpanderProperties properties);
}
