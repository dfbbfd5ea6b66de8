package com.hcl.onetestapi.rabbitmq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.messagetype.MessageType;
import com.ghc.a3.messagetype.MessageTypeModel;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.SimpleXMLConfig;
import com.hcl.onetestapi.rabbitmq.utils.RmqMessageTypeModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class RmqPluginTest {

    static Transport transportThroughRegistry(SimpleXMLConfig config) throws Exception {
        for (ServiceReference<TransportTemplate> ref : ServiceRegistry.getServiceReferences(TransportTemplate.EXTENSION_POINT_ID)) {
            if (ref.getExtension().getId().equals("rabbitmq_transport_template")) {
                return ref.getService().create(config);
            }
        }
        throw new AssertionError("no RabbitMQ transport template registered");
    }

    @Test
    void registryLoadsThePluginAndEveryExtensionGivesAnInstanceOfItsPoint() {
        A3Plugin plugin = ServiceRegistry.getPlugins().stream()
                .filter(p -> p instanceof RmqPlugin).findFirst().orElseThrow(AssertionError::new);
        int count = 0;
        for (A3Extension extension : plugin.getExtensions()) {
            Object instance = plugin.getInstance(extension.getId());
            assertNotNull(instance, extension.getId());
            if (extension.getExtensionPointId() instanceof Class) {
                assertTrue(((Class<?>) extension.getExtensionPointId()).isInstance(instance), extension.getId());
            }
            count++;
        }
        assertEquals(17, count);
    }

    @Test
    void messageManagerFindsBothMessagePluginsThroughTheRegistry() {
        MessageTypeModel model = RmqMessageTypeModel.createModel("rabbitmq_transport_template");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) {
            ids.add(model.getElementAt(i).getID());
        }
        ids.sort(null);
        assertEquals(List.of("amqp.RawBytesMessage", "amqp.TextMessage"), ids);
        assertEquals("amqp.TextMessage", ((MessageType) model.getSelectedItem()).getID());
    }

    @Test
    void createdTransportDescribesItsConfiguration() throws Exception {
        SimpleXMLConfig config = new SimpleXMLConfig();
        config.set("Host", "mq.example");
        config.set("Port", 5673);
        config.set("User", "bob");
        config.set("Password", "secret");
        config.set("VirtualHost", "vh");
        Transport transport = transportThroughRegistry(config);
        assertEquals("amqp://bob:***@mq.example:5673/vh", transport.getDescription());

        // saved settings come back through XML into an equal transport
        SimpleXMLConfig saved = new SimpleXMLConfig();
        transport.saveState(saved);
        Transport again = transportThroughRegistry(SimpleXMLConfig.fromXML(saved.toXML()));
        assertEquals(transport.getDescription(), again.getDescription());
    }
}
