package example;

import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.SimpleXMLConfig;

/**
 * Plays the host for the RabbitMQ plug-in: loads it through the registry and runs its jobs.
 */
public final class RmqExample {

    public static void main(String[] args) throws Exception {
        String job = args.length == 0 ? "extensions" : args[0];
        switch (job) {
            case "extensions":
                for (A3Plugin plugin : ServiceRegistry.getPlugins()) {
                    System.out.println(plugin.getUniqueIdentifier() + ": " + plugin.getDescription());
                    for (A3Extension extension : plugin.getExtensions()) {
                        Object instance = plugin.getInstance(extension.getId());
                        Object point = extension.getExtensionPointId();
                        System.out.println("  " + (point instanceof Class ? ((Class<?>) point).getSimpleName() : point) + " " + extension.getId()
                                + " -> " + (instance == null ? "null" : instance.getClass().getName()));
                    }
                }
                break;
            case "describe":
                System.out.println(createTransport(args).getDescription());
                break;
            case "gui":
                Editors.show("RabbitMQ editors", "rabbitmq_gui_factory", template(), args.length > 1 ? Integer.parseInt(args[1]) : 0);
                System.exit(0);
                break;
            default:
                System.err.println("usage: RmqExample extensions | describe [host port user password vhost] | gui [seconds]");
                System.exit(2);
        }
    }

    /** The transport template that the plug-in registered, as the host finds it. */
    static TransportTemplate template() {
        for (ServiceReference<TransportTemplate> ref : ServiceRegistry.getServiceReferences(TransportTemplate.EXTENSION_POINT_ID)) {
            if (ref.getExtension().getId().equals("rabbitmq_transport_template")) {
                return ref.getService();
            }
        }
        throw new IllegalStateException("The RabbitMQ plug-in is not on the class path");
    }

    /** A transport from the template, configured from args[1..5]: host port user password vhost. */
    static Transport createTransport(String[] args) throws Exception {
        SimpleXMLConfig config = new SimpleXMLConfig();
        String[] keys = { "Host", "Port", "User", "Password", "VirtualHost" };
        for (int i = 0; i < keys.length && i + 1 < args.length; i++) {
            config.set(keys[i], args[i + 1]);
        }
        return template().create(config);
    }
}
