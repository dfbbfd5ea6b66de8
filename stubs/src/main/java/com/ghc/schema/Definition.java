// Stand-in for the host program's API (com.ghc.*): a schema definition: a structure of child references (AssocDefs).
package com.ghc.schema;

import java.util.ArrayList;
import java.util.List;

public class Definition implements SchemaElement, Cloneable {
    private String id;
    private String name;
    private String metaType;
    private List<AssocDef> children = new ArrayList<>();

    @Override
    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    /** The name, which is the ID until one is set. */
    @Override
    public String getName() {
        return name != null ? name : id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameFixed(boolean nameFixed) {
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }

    public void setMinChild(int minChild) {
    }

    public void setMaxChild(int maxChild) {
    }

    public void addChild(AssocDef child) {
        children.add(child);
    }

    public List<AssocDef> getChildren() {
        return children;
    }

    public AssocDef getChildByName(String childName) {
        for (AssocDef child : children) {
            if (childName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /** A copy whose children are copies too. */
    @Override
    public Definition clone() {
        try {
            Definition copy = (Definition) super.clone();
            copy.children = new ArrayList<>();
            for (AssocDef child : children) {
                copy.children.add(child.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
