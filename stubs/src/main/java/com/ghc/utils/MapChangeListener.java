// Stand-in for the host program's API (com.ghc.*): told when a value of the host's shared editor map changes.
package com.ghc.utils;

import java.util.Map;

public interface MapChangeListener {
    void onChanged(Change change);

    /** Which key of which map changed. */
    class Change {
        private final Map<?, ?> map;
        private final Object key;

        public Change(Map<?, ?> map, Object key) {
            this.map = map;
            this.key = key;
        }

        public Map<?, ?> getMap() {
            return map;
        }

        public Object getKey() {
            return key;
        }
    }
}
