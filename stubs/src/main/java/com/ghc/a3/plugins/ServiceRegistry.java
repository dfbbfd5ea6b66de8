// Stand-in for the host program's API (com.ghc.*): finds the plug-ins named in META-INF/services/com.ghc.a3.plugins.A3Plugin
// and hands out the instances of their extensions.
package com.ghc.a3.plugins;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public final class ServiceRegistry {
    private static List<Reference<?>> references;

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

    /**
     * The extensions offered on the extension point, in plug-in and declaration order. The plug-ins are loaded once;
     * each extension's object is built with getInstance when it is first asked for, then kept.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Iterable<ServiceReference<T>> getServiceReferences(Class<T> extensionPoint) {
        if (references == null) {
            references = new ArrayList<>();
            for (A3Plugin plugin : getPlugins()) {
                for (A3Extension extension : plugin.getExtensions()) {
                    references.add(new Reference<>(plugin, extension));
                }
            }
        }
        List<ServiceReference<T>> result = new ArrayList<>();
        for (Reference<?> reference : references) {
            if (extensionPoint.equals(reference.getExtension().getExtensionPointId())) {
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
