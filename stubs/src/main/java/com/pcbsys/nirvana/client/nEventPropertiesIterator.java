// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: the keys of an event's properties.
package com.pcbsys.nirvana.client;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class nEventPropertiesIterator implements Iterator<String> {
    private final String[] keys;
    private int next;

    nEventPropertiesIterator(String[] keys) {
        this.keys = keys;
    }

    @Override
    public boolean hasNext() {
        return next < keys.length;
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return keys[next++];
    }
}
