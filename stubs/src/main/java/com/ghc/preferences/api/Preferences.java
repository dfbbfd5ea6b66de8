// Stand-in for the host program's API (com.ghc.*): the workspace preferences: stored values, else the defaults that the
// plug-ins' PreferencePlugin extensions declare.
package com.ghc.preferences.api;

import com.ghc.a3.plugins.ServiceRegistry;

import java.util.HashMap;
import java.util.Map;

public final class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    private final Map<String, String> values = new HashMap<>();

    private Preferences() {
    }

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public synchronized String get(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        for (Object plugin : ServiceRegistry.getExtensionInstances(PreferencePlugin.EXTENSION_POINT_ID)) {
            if (((PreferencePlugin) plugin).getKey().equals(key)) {
                return ((PreferencePlugin) plugin).getDefaultValue();
            }
        }
        return null;
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }
}
