// Stand-in for the host program's API (com.ghc.*): a schema's list of definitions, scalars or roots.
package com.ghc.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchemaChildren<T extends SchemaElement> {
    private final List<T> children = new ArrayList<>();

    public void addChild(T child) {
        children.add(child);
    }

    public List<T> getChildrenRO() {
        return Collections.unmodifiableList(children);
    }

    /** The member with this ID, else the first with this name, else null. */
    public T getChild(String idOrName) {
        for (T child : children) {
            if (idOrName.equals(child.getID())) {
                return child;
            }
        }
        for (T child : children) {
            if (idOrName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }
}
