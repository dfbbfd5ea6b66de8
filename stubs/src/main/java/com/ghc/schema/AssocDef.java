// Stand-in for the host program's API (com.ghc.*): a child reference inside a definition: a name, the ID of the definition or
// scalar it refers to, a meta type, how many times it may occur and a value.
package com.ghc.schema;

public class AssocDef implements Cloneable {
    private String id;
    private String name;
    private boolean nameFixed;
    private String metaType;
    private int minOccurs;
    private int maxOccurs = 1;
    private String value;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setIDFixed(boolean idFixed) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNameFixed() {
        return nameFixed;
    }

    public void setNameFixed(boolean nameFixed) {
        this.nameFixed = nameFixed;
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    /** -1 for unbounded. */
    public int getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public AssocDef clone() {
        try {
            return (AssocDef) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
