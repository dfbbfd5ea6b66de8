// Stand-in for the host program's API (com.ghc.*): finds the plug-ins named in META-INF/services/com.ghc.a3.plugins.A3Plugin
// and hands out the instances of their extensions.
package com.ghc.a3.plugins;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public final class ServiceRegistry {

    private ServiceRegistry() {
    }

    public static List<A3Plugin> getPlugins() {
        List<A3Plugin> plugins = new ArrayList<>();
        ServiceLoader.load(A3Plugin.class).forEach(plugins::add);
        return plugins;
    }

    /** Builds, through getInstance, every extension registered at the given extension point. */
    public static List<Object> getExtensionInstances(Object extensionPointId) {
        List<Object> instances = new ArrayList<>();
        for (A3Plugin plugin : getPlugins()) {
            for (A3Extension extension : plugin.getExtensions()) {
                if (extension.getExtensionPointId().equals(extensionPointId)) {
                    instances.add(plugin.getInstance(extension.getId()));
                }
            }
        }
        return instances;
    }
}
