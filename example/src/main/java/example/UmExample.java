package example;

import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.identity.AuthenticationManager;
import com.ghc.identity.IdentityStoreResource;
import com.pcbsys.nirvana.client.InProcessRealm;

/**
 * Plays the host for the UM plug-in, and the administrator of a realm it starts in-process at
 * nsp://localhost:9000 with channels "orders" and "replies", queue "jobs" and data group "team".
 * <pre>
 * extensions          list the plug-in's extensions and what getInstance returns for each
 * connect [PORT...]   a transport from the template to localhost:PORT for each port (default 9000 9001)
 * gui [SECONDS]       the editors in one window, with the realm running and one identity store kept by the host
 * </pre>
 */
public final class UmExample {

    public static void main(String[] args) throws Exception {
        String job = args.length == 0 ? "extensions" : args[0];
        switch (job) {
            case "extensions":
                for (A3Plugin plugin : ServiceRegistry.getPlugins()) {
                    if (!plugin.getUniqueIdentifier().endsWith("SAGUMPlugin")) {
                        continue;
                    }
                    System.out.println(plugin.getUniqueIdentifier() + ": " + plugin.getDescription());
                    for (A3Extension extension : plugin.getExtensions()) {
                        Object instance = plugin.getInstance(extension.getId());
                        Object point = extension.getExtensionPointId();
                        System.out.println("  " + (point instanceof Class ? ((Class<?>) point).getSimpleName() : point) + " "
                                + extension.getId() + " -> " + (instance == null ? "null" : instance.getClass().getName()));
                    }
                }
                break;
            case "connect":
                startRealm();
                String[] ports = args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[] {"9000", "9001"};
                for (String port : ports) {
                    Transport transport = createTransport("localhost", port);
                    boolean available = transport.isAvailable();
                    System.out.println(transport.getDescription() + (available ? " is available"
                            : " is not available: " + ((com.ghc.a3.a3core.DefaultTransport) transport).getAvailabilityError()));
                    transport.delete();
                }
                break;
            case "gui":
                startRealm();
                AuthenticationManager.getInstance().addIdentityStore(new IdentityStoreResource("realm trust", "file:realm-trust.jks", ""));
                Editors.show("UM editors", "sagum_gui_factory", template(), args.length > 1 ? Integer.parseInt(args[1]) : 0);
                System.exit(0);
                break;
            default:
                System.err.println("usage: UmExample extensions | connect [PORT...] | gui [SECONDS]");
                System.exit(2);
        }
    }

    /** The realm the example administers. */
    static InProcessRealm startRealm() {
        return InProcessRealm.start("nsp://localhost:9000")
                .createChannel("orders").createChannel("replies").createQueue("jobs").createDataGroup("team");
    }

    /** The transport template that the plug-in registered, as the host finds it. */
    static TransportTemplate template() {
        for (ServiceReference<TransportTemplate> ref : ServiceRegistry.getServiceReferences(TransportTemplate.EXTENSION_POINT_ID)) {
            if (ref.getExtension().getId().equals("sagum_transport_template")) {
                return ref.getService();
            }
        }
        throw new IllegalStateException("The UM plug-in is not on the class path");
    }

    static Transport createTransport(String host, String port) throws Exception {
        SimpleXMLConfig config = new SimpleXMLConfig();
        config.set("Protocol", "nsp");
        config.set("Host", host);
        config.set("Port", port);
        config.set("ConnectionTimeout", 5000);
        return template().create(config);
    }
}
