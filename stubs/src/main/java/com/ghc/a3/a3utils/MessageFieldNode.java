// Stand-in for the host program's API (com.ghc.*): a message as a tree of nodes, each with a name, a type and an expression (its value).
package com.ghc.a3.a3utils;

import com.ghc.type.NativeTypes;

import java.util.ArrayList;
import java.util.List;

public class MessageFieldNode {
    private String name;
    private Object expression;
    private int type;
    private final List<MessageFieldNode> children = new ArrayList<>();
    private MessageFieldNode parent;

    public MessageFieldNode(String name, Object expression, int type) {
        this.name = name;
        this.expression = expression;
        this.type = type;
    }

    /** A node that holds children. */
    public MessageFieldNode(String name) {
        this(name, null, NativeTypes.MESSAGE.getType());
    }

    public String getName() {
        return name;
    }

    public Object getExpression() {
        return expression;
    }

    public void setExpression(Object expression) {
        this.expression = expression;
    }

    public int getType() {
        return type;
    }

    public MessageFieldNode getParent() {
        return parent;
    }

    public List<MessageFieldNode> getChildren() {
        return children;
    }

    public MessageFieldNode addChild(MessageFieldNode child) {
        child.parent = this;
        children.add(child);
        return child;
    }

    /** The first child of that name, or null. */
    public MessageFieldNode getChild(String childName) {
        for (MessageFieldNode child : children) {
            if (childName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /** The path from the root, e.g. "/amq091_Header_Fields/amq091MessageId" (the root itself is not named). */
    public String getPath() {
        return parent == null ? "" : parent.getPath() + "/" + name;
    }
}
