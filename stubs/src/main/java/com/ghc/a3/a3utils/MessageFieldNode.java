// Stand-in for the host program's API (com.ghc.*): a node of a message tree: a name, an expression of some type, a meta type
// (the schema type it was built from) and child nodes.
package com.ghc.a3.a3utils;

import com.ghc.type.NativeTypes;
import com.ghc.type.Type;

import java.util.ArrayList;
import java.util.List;

public class MessageFieldNode {
    private String name = "";
    private String expression;
    private Type type = NativeTypes.STRING.getInstance();
    private String metaType = "";
    private boolean expanded;
    private MessageFieldNode parent;
    private final List<MessageFieldNode> children = new ArrayList<>();

    public MessageFieldNode createNewNode() {
        return new MessageFieldNode();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpression() {
        return expression;
    }

    /** The expression, or with getValue the value it gives; a plain text expression is its own value. */
    public String getExpression(boolean getValue) {
        return expression;
    }

    public void setExpression(String expression, Type type) {
        this.expression = expression;
        this.type = type;
    }

    public Object getValue() {
        return expression;
    }

    public void setValue(String value, Type type) {
        setExpression(value, type);
    }

    public Type getType() {
        return type;
    }

    public boolean isMessage() {
        return type == NativeTypes.MESSAGE.getInstance();
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public MessageFieldNode getParent() {
        return parent;
    }

    public void addChild(MessageFieldNode child) {
        child.parent = this;
        children.add(child);
    }

    public void removeAllChildren() {
        children.clear();
    }

    public List<MessageFieldNode> getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    /** The child at the index, or null past the end. */
    public MessageFieldNode getChild(int index) {
        return index < children.size() ? children.get(index) : null;
    }

    public MessageFieldNode getChild(String childName) {
        for (MessageFieldNode child : children) {
            if (child.getName().equals(childName)) {
                return child;
            }
        }
        return null;
    }
}
