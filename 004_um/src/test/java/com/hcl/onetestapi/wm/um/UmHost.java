package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.SimpleXMLConfig;

/** What the tests do as the host: the plug-in's transport template, as the registry hands it out. */
final class UmHost {
    private UmHost() {
    }

    static Transport transport(int port) throws Exception {
        TransportTemplate template = null;
        for (ServiceReference<TransportTemplate> ref : ServiceRegistry.getServiceReferences(TransportTemplate.EXTENSION_POINT_ID)) {
            if (ref.getExtension().getId().equals("sagum_transport_template")) {
                template = ref.getService();
            }
        }
        SimpleXMLConfig config = new SimpleXMLConfig();
        config.set("Host", "localhost");
        config.set("Port", port);
        config.set("ConnectionTimeout", 5000);
        return template.create(config);
    }
}
