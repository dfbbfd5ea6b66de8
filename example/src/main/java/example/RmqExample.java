package example;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.TextMessageFormatter;
import com.ghc.a3.a3utils.Envelope;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventMonitorConfigEditor;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.EventMonitorGUIFactory;
import com.ghc.eventmonitor.MonitorEntry;
import com.ghc.eventmonitor.MonitorableEventSource;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentEditor;
import com.ghc.ghTester.architectureschool.ui.contribution.LogicalResourceUIContribution;
import com.ghc.ghTester.gui.resourceviewer.PageProvider;
import com.ghc.ghTester.project.core.Project;
import com.ghc.ghTester.recordingstudio.extensions.MonitorableSourcePlugin;
import com.ghc.ghTester.recordingstudio.model.OperationMonitorProvider;
import com.ghc.ghTester.recordingstudio.model.OperationMonitorProviderException;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.RecordingStudioWizardItem;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.NameGeneratorProcessor;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.RecordingStudioWizardExtensionFactory;
import com.ghc.type.NativeTypes;
import com.ghc.a3.a3core.A3GUIFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.swing.DocumentAdapter;
import com.ghc.tags.TagSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelListener;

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
                gui(args.length > 1 ? Integer.parseInt(args[1]) : 0);
                break;
            case "record":
                record(args);
                break;
            case "studio":
                studio(args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0);
                break;
            default:
                System.err.println("usage: RmqExample extensions | describe [host port user password vhost] | gui [seconds]\n"
                        + "  | record <queue> <seconds> [<exchange> <bindingKey>] | studio <queue> [seconds]");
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

    /**
     * Shows the transport config pane and every message pane the plug-in's GUI factory gives in one window. When the
     * window closes (or after the given seconds, if not 0), prints the config pane's saved state, each message pane's
     * message, and whether a transport made from that saved state connects.
     */
    static void gui(int seconds) throws Exception {
        Map<String, A3GUIPane> panes = new LinkedHashMap<>();
        JFrame frame = window(panes);
        CountDownLatch closed = new CountDownLatch(1);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                closed.countDown();
            }
        });
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        if (seconds > 0) {
            closed.await(seconds, TimeUnit.SECONDS);
        } else {
            closed.await();
        }
        Map<String, String> saved = new LinkedHashMap<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Map.Entry<String, A3GUIPane> entry : panes.entrySet()) {
                if (entry.getKey().equals("Transport")) {
                    SimpleXMLConfig config = new SimpleXMLConfig();
                    entry.getValue().saveState(config);
                    saved.put(entry.getKey(), config.toXML());
                } else {
                    Message message = new DefaultMessage();
                    entry.getValue().getMessage(message);
                    saved.put(entry.getKey(), message.toString());
                }
            }
            frame.dispose();
        });
        saved.forEach((name, state) -> System.out.println(name + ": " + state));
        Transport transport = template().create(SimpleXMLConfig.fromXML(saved.get("Transport")));
        boolean available = transport.isAvailable();
        System.out.println(transport.getDescription() + (available ? " connects" : " does not connect: " + transport.getAvailabilityError()));
        transport.delete();
        System.exit(0);
    }

    /** The window with one tab a pane, each restored from an empty config as for a new resource. */
    static JFrame window(Map<String, A3GUIPane> panes) {
        A3GUIFactory factory = null;
        for (ServiceReference<A3GUIFactory> ref : ServiceRegistry.getServiceReferences(A3GUIFactory.EXTENSION_POINT_ID)) {
            if (ref.getExtension().getId().equals("rabbitmq_gui_factory")) {
                factory = ref.getService();
            }
        }
        TagSupport tags = new TagSupport(null);
        panes.put("Transport", factory.getTransportConfigPane(tags));
        panes.put("Subscribe", factory.getConsumerPane(null, tags));
        panes.put("Stub subscribe", factory.getStubConsumerPane(null, tags));
        panes.put("Publish", factory.getProducerPane(null, tags));
        panes.put("Send request", factory.getSendRequestPane(null, tags));
        panes.put("Receive request", factory.getReceiveRequestPanel(null, tags));
        panes.put("Send reply", factory.getSendReplyPanel(null, tags));
        panes.put("Receive reply", factory.getReceiveReplyPanel(null, tags));

        JFrame frame = new JFrame("RabbitMQ editors");
        JTabbedPane tabs = new JTabbedPane();
        for (Map.Entry<String, A3GUIPane> entry : panes.entrySet()) {
            A3GUIPane pane = entry.getValue();
            JPanel page = new JPanel(new BorderLayout());
            if (pane.getMessageTypeComboBox(null) != null) {
                JPanel type = new JPanel(new FlowLayout(FlowLayout.LEFT));
                type.add(new JLabel("Message type"));
                type.add(pane.getMessageTypeComboBox(null));
                page.add(type, BorderLayout.NORTH);
            }
            pane.restoreState(new SimpleXMLConfig());
            pane.setListeners(new Edits(frame));
            page.add(pane.getEditorComponent(), BorderLayout.CENTER);
            tabs.addTab(entry.getKey(), page);
        }
        frame.add(tabs);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(1000, 520);
        return frame;
    }

    /** The host's edit listeners: any edit marks the window's title. */
    private static final class Edits implements ListenerFactory {
        private final JFrame frame;

        Edits(JFrame frame) {
            this.frame = frame;
        }

        private void edited() {
            if (!frame.getTitle().endsWith("*")) {
                frame.setTitle(frame.getTitle() + " *");
            }
        }

        @Override
        public ActionListener createActionListener() {
            return e -> edited();
        }

        @Override
        public ChangeListener createChangeListener() {
            return e -> edited();
        }

        @Override
        public DocumentListener createDocumentListener() {
            return DocumentAdapter.createForAll(e -> edited());
        }

        @Override
        public ItemListener createItemListener() {
            return e -> edited();
        }

        @Override
        public PropertyChangeListener createPropertyChangeListener() {
            return e -> edited();
        }

        @Override
        public TableModelListener createTableModelListener() {
            return e -> edited();
        }

        @Override
        public void createEditNotifier(Component component) {
        }
    }

    /** An extension the plug-in registered at the extension point, as the host finds it. */
    static <T> T extension(Class<T> point, String id) {
        for (ServiceReference<T> ref : ServiceRegistry.getServiceReferences(point)) {
            if (ref.getExtension().getId().equals(id)) {
                return ref.getService();
            }
        }
        throw new IllegalStateException("No extension " + id);
    }

    /**
     * Records through the plug-in's proxy for the given seconds, as the recording studio does, and prints each
     * recorded message. With a queue only, an operation monitor: the producer sends to the queue plus the recording
     * suffix and the consumer gets the message on the queue. With an exchange and a binding key too, transport-wide
     * recording of the queue plus suffix bound to that exchange, with the exchange and routing key captured.
     */
    static void record(String[] args) throws Exception {
        SimpleXMLConfig settings = new SimpleXMLConfig();
        settings.set("Host", System.getProperty("rmq.host", "localhost"));
        settings.set("Port", System.getProperty("rmq.port", "5672"));
        settings.set("User", System.getProperty("rmq.user", "guest"));
        settings.set("Password", System.getProperty("rmq.password", "guest"));
        settings.set("VirtualHost", System.getProperty("rmq.vhost", "/"));
        settings.set("rec_subscribeQueueDeclare", "true");
        SimpleXMLConfig monitor = new SimpleXMLConfig();
        if (args.length > 4) {
            settings.set("rec_subscribeQueue", args[1]);
            settings.set("rec_subscribeBindExchangeName", args[3]);
            settings.set("rec_subscribeBindRoutingKeyExclusive", args[4]);
            settings.set("rec_captureExchangeAndRoutingKey", "true");
            settings.set("rec_removeSuffixFromRoutingKey", "true");
        } else {
            monitor.set("publishRoutingKey", args[1]);
        }
        Transport transport = template().create(settings);
        MonitorableEventSource source = (MonitorableEventSource) transport;
        try {
            source.addMonitor("example", monitor, (controllers, id, event) -> {
                A3Message m = event.getMessage();
                Message p = m.getHeader().getChildMessage("amq091_Parameter_Fields");
                String text = TextMessageFormatter.getTextFromMessageBody(m.getBody());
                System.out.println(event.getDirection() + " " + event.getSource() + ": " + (text != null ? "'" + text + "'" : m.getBody())
                        + " publishExchange='" + p.getChildString("publishExchange") + "' publishRoutingKey='"
                        + p.getChildString("publishRoutingKey") + "' subscribeQueue='" + p.getChildString("subscribeQueue") + "'");
            }, DirectionType.PUBLISH, null);
            System.out.println("recording " + args[1] + " for " + args[2] + " s");
            Thread.sleep(Long.parseLong(args[2]) * 1000);
            source.removeMonitor("example");
            System.out.println("stopped");
        } catch (EventMonitorException e) {
            System.out.println("not recording: " + e.getMessage());
        } finally {
            transport.delete();
        }
    }

    /**
     * The recording studio's parts: prints the monitor definition of a component bound to a RabbitMQ transport and the
     * name the save wizard gives an operation recorded on the queue; then shows the monitor editor and the component's
     * recording studio page in a window (needs a display) until it closes, or for the given seconds if not 0.
     */
    static void studio(String queue, int seconds) throws Exception {
        Project project = new Project();
        project.getApplicationModel().put("orders-broker", "rabbitmq_transport");
        InfrastructureComponentDefinition component = new InfrastructureComponentDefinition();
        component.getProperties().addTestEndpoint("orders-broker");
        SimpleXMLConfig recording = new SimpleXMLConfig();
        recording.set("rec_subscribeQueue", queue);
        component.setRecordingSettings(recording);
        OperationMonitorProvider provider = extension(OperationMonitorProvider.class, "rabbitmq_monitor_definition_provider");
        Transport transport = template().create(new SimpleXMLConfig());
        System.out.println("can monitor: " + provider.canProvideMonitorDefinition(project, component, null));
        provider.getMonitorDetails(component, project, id -> transport, null).getSources()
                .forEach((source, config) -> System.out.println("monitor " + source.getMonitorSourceType() + " with " + config));
        try {
            provider.getMonitorDetails(component, project, id -> null, null);
        } catch (OperationMonitorProviderException e) {
            System.out.println("unbound: " + e.getMessage());
        }

        MessageFieldNode parameters = new MessageFieldNode();
        parameters.setName("amq091_Parameter_Fields");
        parameters.setExpression(null, NativeTypes.MESSAGE.getInstance());
        MessageFieldNode routingKey = new MessageFieldNode();
        routingKey.setName("publishRoutingKey");
        routingKey.setExpression(queue, NativeTypes.STRING.getInstance());
        parameters.addChild(routingKey);
        MessageFieldNode header = new MessageFieldNode();
        header.setExpression(null, NativeTypes.MESSAGE.getInstance());
        header.addChild(parameters);
        Envelope<MessageFieldNode> recorded = () -> header;
        NameGeneratorProcessor.INameGeneratorResult name = extension(RecordingStudioWizardExtensionFactory.class, "rabbitmq_recording_studio_wizard")
                .createNameGenerator().generateNameFor(new RecordingStudioWizardItem(recorded));
        System.out.println("operation name: '" + ((NameGeneratorProcessor.INameGeneratorResult.CurryResult) name).getPartialName() + "'");

        JTabbedPane tabs = new JTabbedPane();
        EventMonitorGUIFactory monitors = extension(MonitorableSourcePlugin.class, "rabbitmq_monitorable_source_editor").getGuiFactory();
        EventMonitorConfigEditor editor = monitors.createEditor(new MonitorEntry(recording));
        JPanel monitorPanel = new JPanel();
        editor.layoutPanel(monitorPanel);
        editor.restoreState(recording);
        tabs.addTab(monitors.getDisplayType() + " monitor", monitorPanel);
        PageProvider page = extension(LogicalResourceUIContribution.class, "rabbitmq_logical_resource_ui").getPageProviderFactory()
                .newInstance(new InfrastructureComponentEditor(component));
        tabs.addTab(page.getTitle(), page.getComponent());
        JFrame frame = new JFrame("RabbitMQ recording studio");
        frame.add(tabs);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(500, 300);
        CountDownLatch closed = new CountDownLatch(1);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                closed.countDown();
            }
        });
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        if (seconds > 0) {
            closed.await(seconds, TimeUnit.SECONDS);
        } else {
            closed.await();
        }
        System.exit(0);
    }
}
