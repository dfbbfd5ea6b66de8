// Stand-in for the host program's API (com.ghc.*): finds the plug-ins and hands out their extensions by extension point.
package com.ghc.a3.plugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Loads every plug-in named in a {@code META-INF/services/com.ghc.a3.plugins.A3Plugin} descriptor on the class path
 * (once, on first use), asks each for its extensions, and builds each extension's object with
 * {@link A3Plugin#getInstance(String)} when it is first asked for.
 */
public final class ServiceRegistry {
    private static List<A3Plugin> plugins;
    private static final List<Reference<?>> REFERENCES = new ArrayList<>();

    private ServiceRegistry() {
    }

    public static synchronized List<A3Plugin> getPlugins() {
        if (plugins == null) {
            List<A3Plugin> found = new ArrayList<>();
            for (A3Plugin plugin : ServiceLoader.load(A3Plugin.class)) {
                found.add(plugin);
                for (A3Extension extension : plugin.getExtensions()) {
                    REFERENCES.add(new Reference<>(plugin, extension));
                }
            }
            plugins = Collections.unmodifiableList(found);
        }
        return plugins;
    }

    /** The extensions offered on the extension point, in plug-in and declaration order. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Iterable<ServiceReference<T>> getServiceReferences(Class<T> extensionPoint) {
        getPlugins();
        List<ServiceReference<T>> result = new ArrayList<>();
        for (Reference<?> reference : REFERENCES) {
            if (reference.getExtension().getExtensionPoint().equals(extensionPoint)) {
                result.add((ServiceReference<T>) reference);
            }
        }
        return result;
    }

    private static final class Reference<T> implements ServiceReference<T> {
        private final A3Plugin plugin;
        private final A3Extension extension;
        private T service;

        Reference(A3Plugin plugin, A3Extension extension) {
            this.plugin = plugin;
            this.extension = extension;
        }

        @Override
        public A3Plugin getPlugin() {
            return plugin;
        }

        @Override
        public A3Extension getExtension() {
            return extension;
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized T getService() {
            if (service == null) {
                service = (T) plugin.getInstance(extension.getId());
            }
            return service;
        }
    }
}
