// Stand-in for the host program's API (com.ghc.*): the base of field expanders.
package com.ghc.a3.a3utils.fieldexpander.api;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.schema.AssocDef;
import com.ghc.schema.Definition;
import com.ghc.schema.Root;
import com.ghc.schema.Schema;
import com.ghc.type.NativeTypes;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractFieldExpander implements IFieldExpander {

    public static class Result {
        private final String text;

        Result(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final FieldExpanderProperties properties;

    protected AbstractFieldExpander(FieldExpanderProperties properties) {
        this.properties = properties;
    }

    public FieldExpanderProperties getProperties() {
        return properties;
    }

    @Override
    public void expandField(MessageFieldNode node, ExpandSettings settings) throws Exception {
        node.removeAllChildren();
        doExpandField(node, settings);
        node.setExpanded(true);
    }

    @Override
    public String collapseField(MessageFieldNode node, CollapseSettings settings) throws Exception {
        return collapse(node, settings).getText();
    }

    protected abstract void doExpandField(MessageFieldNode node, ExpandSettings settings) throws Exception;

    protected abstract Result collapse(MessageFieldNode node, CollapseSettings settings) throws Exception;

    protected Result success(String text) {
        return new Result(text);
    }

    /**
     * Adds under node the skeleton of a message that starts at root: each child the schema requires or
     * names, recursing into definitions (but not into one already on the path).
     */
    protected MessageFieldNode addChild(MessageFieldNode node, Schema schema, Root root, Object nodeSettings,
            Object contextInfo) {
        if (root == null) {
            throw new IllegalArgumentException("The schema " + schema.getName() + " has no such root");
        }
        Definition definition = schema.getDefinitions().getChild(root.getID());
        MessageFieldNode child = node.createNewNode();
        child.setName(root.getName());
        child.setMetaType(definition.getMetaType());
        child.setExpression("", NativeTypes.MESSAGE.getInstance());
        Set<String> path = new HashSet<>();
        path.add(definition.getMetaType());
        addChildren(child, schema, definition, path);
        node.addChild(child);
        return child;
    }

    private void addChildren(MessageFieldNode node, Schema schema, Definition definition, Set<String> path) {
        for (AssocDef ad : definition.getChildren()) {
            if (ad.getMinOccurs() < 1 && !ad.isNameFixed()) {
                continue;
            }
            Definition childDefinition = schema.getDefinitions().getChild(ad.getID());
            MessageFieldNode child = node.createNewNode();
            child.setName(ad.getName());
            child.setMetaType(ad.getMetaType());
            if (childDefinition == null) {
                child.setExpression(ad.getValue() == null ? "" : ad.getValue(), NativeTypes.STRING.getInstance());
            } else {
                child.setExpression("", NativeTypes.MESSAGE.getInstance());
                if (path.add(childDefinition.getMetaType())) {
                    addChildren(child, schema, childDefinition, path);
                    path.remove(childDefinition.getMetaType());
                }
            }
            node.addChild(child);
        }
    }
}
