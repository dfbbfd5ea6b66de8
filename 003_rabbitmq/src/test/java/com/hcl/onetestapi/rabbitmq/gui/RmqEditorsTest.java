/*
 * Tests the Swing editors exactly as the plugin's registered GUI factory builds them. walk lists a
 * pane's components in a fixed depth-first order; snapshot records what each field shows in that
 * order, and fillEverything changes every field. assertRoundTrips compares snapshots across
 * saveState and restoreState through XML, and across getMessage and setMessage. Other tests find
 * fields by their label text and check the red-border marking rules. Two tests build a transport
 * from a saved config pane and need a reachable broker.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3GUI.PropertiesTableModel;
import com.ghc.a3.a3core.A3GUIFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.CorrelationMode;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.tags.TagSupport;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;

/** The editors as the host gets them from the registered GUI factory; no window needed. */
class RmqEditorsTest {
    /**
     * Shared tag support passed to every pane getter.
     */
    private static final TagSupport TAGS = new TagSupport(null);

    /**
     * Scans all registered services for the extension point and returns the one whose extension id
     * matches; a missing id fails the test instead of returning null.
     */
    private static <T> T extension(Class<T> point, String id) {
        for (ServiceReference<T> ref : ServiceRegistry.getServiceReferences(point)) {
            if (ref.getExtension().getId().equals(id)) {
                return ref.getService();
            }
        }
        throw new AssertionError("not registered: " + id);
    }

    private static A3GUIFactory factory() {
        return extension(A3GUIFactory.EXTENSION_POINT_ID, "rabbitmq_gui_factory");
    }

    /** Each message pane getter with the tabs it must show. */
    private static Map<String, Function<A3GUIFactory, A3GUIPane>> messagePanes() {
        Map<String, Function<A3GUIFactory, A3GUIPane>> panes = new LinkedHashMap<>();
        panes.put("Subscribe,Headers,Properties consumer", f -> f.getConsumerPane(null, TAGS));
        panes.put("Subscribe,Headers,Properties stub", f -> f.getStubConsumerPane(null, TAGS));
        panes.put("Publish,Headers,Properties producer", f -> f.getProducerPane(null, TAGS));
        panes.put("Publish,Subscribe,Headers,Properties request", f -> f.getSendRequestPane(null, TAGS));
        panes.put("Subscribe,Headers,Properties receiveRequest", f -> f.getReceiveRequestPanel(null, TAGS));
        panes.put("Headers,Properties sendReply", f -> f.getSendReplyPanel(null, TAGS));
        panes.put("Headers,Properties receiveReply", f -> f.getReceiveReplyPanel(null, TAGS));
        return panes;
    }

    /**
     * Pre-order, depth-first walk. Tables are not entered, so their renderer and editor internals
     * never count as fields; each table is read once through its model.
     */
    private static List<Component> walk(Component root) {
        List<Component> all = new ArrayList<>();
        all.add(root);
        if (root instanceof Container && !(root instanceof JTable)) {
            for (Component child : ((Container) root).getComponents()) {
                all.addAll(walk(child));
            }
        }
        return all;
    }

    /** What each field, box, combo and table shows; the message-type combo (shown by the host) last. */
    private static List<String> snapshot(A3GUIPane pane) {
        // Because walk's order is fixed, index i in two snapshots of the same kind of pane refers
        // to the same field.
        List<String> shown = new ArrayList<>();
        for (Component c : walk(pane.getEditorComponent())) {
            if (c instanceof JTextComponent) {
                shown.add(((JTextComponent) c).getText());
            } else if (c instanceof JRadioButton) {
                shown.add("radio " + ((JRadioButton) c).isSelected());
            } else if (c instanceof JCheckBox) {
                shown.add(String.valueOf(((JCheckBox) c).isSelected()));
            } else if (c instanceof JComboBox) {
                shown.add("combo " + ((JComboBox<?>) c).getSelectedIndex());
            } else if (c instanceof JTable) {
                shown.add(Arrays.toString(((PropertiesTableModel) ((JTable) c).getModel()).getPropertiesArray()));
            }
        }
        // The message-type combo lives outside the editor component, so it is read separately and
        // appended last.
        if (pane.getMessageTypeComboBox(null) != null) {
            shown.add("type " + pane.getMessageTypeComboBox(null).getSelectedIndex());
        }
        return shown;
    }

    /** Types a value of its own into every field, flips every box, picks the last entry of every combo. */
    private static void fillEverything(A3GUIPane pane) {
        // Counter shared by text fields and table rows, so each gets a distinct value: 100, 101
        // and so on.
        int n = 100;
        for (Component c : walk(pane.getEditorComponent())) {
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText(String.valueOf(n++));
            } else if (c instanceof JRadioButton) {
                ((JRadioButton) c).setSelected(true);
            } else if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected(!((JCheckBox) c).isSelected());
            } else if (c instanceof JComboBox) {
                ((JComboBox<?>) c).setSelectedIndex(((JComboBox<?>) c).getItemCount() - 1);
            } else if (c instanceof JTable) {
                ((PropertiesTableModel) ((JTable) c).getModel()).addProperty(new MessageProperty("p" + n, "v" + n++));
            }
        }
        if (pane.getMessageTypeComboBox(null) != null) {
            pane.getMessageTypeComboBox(null).setSelectedIndex(pane.getMessageTypeComboBox(null).getItemCount() - 1);
        }
    }

    private static List<String> tabs(A3GUIPane pane) {
        // Assumes the editor component is a tabbed pane; any other component throws
        // ClassCastException.
        JTabbedPane tabs = (JTabbedPane) pane.getEditorComponent();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        return titles;
    }

    /** A pane as the host opens it: it lays out the message-type combo before restoring anything. */
    private static A3GUIPane open(Function<A3GUIFactory, A3GUIPane> getter) {
        A3GUIPane pane = getter.apply(factory());
        // The result is dropped; only the side effect of creating the combo matters, so later
        // snapshots and fills find it.
        pane.getMessageTypeComboBox(null);
        return pane;
    }

    /** Fills a pane restored from an empty config and checks that a fresh pane shows the same after the trip. */
    private static void assertRoundTrips(Function<A3GUIFactory, A3GUIPane> getter, boolean throughMessage) {
        A3GUIPane pane = open(getter);
        // Restoring from an empty config gives the baseline that every filled field must differ
        // from.
        pane.restoreState(new SimpleXMLConfig());
        List<String> defaults = snapshot(pane);
        fillEverything(pane);
        List<String> typed = snapshot(pane);
        for (int i = 0; i < typed.size(); i++) {
            // Radios are skipped because setting one to true changes nothing when it was already
            // selected.
            if (!typed.get(i).startsWith("radio")) {
                assertNotEquals(defaults.get(i), typed.get(i), "field " + i + " kept its default");
            }
        }

        SimpleXMLConfig saved = new SimpleXMLConfig();
        pane.saveState(saved);
        A3GUIPane restored = open(getter);
        // Round-tripping through XML means only what survives serialisation is compared.
        restored.restoreState(SimpleXMLConfig.fromXML(saved.toXML()));
        assertEquals(typed, snapshot(restored));

        // The transport config pane passes false, since it does not edit a message.
        if (throughMessage) {
            Message message = new DefaultMessage();
            pane.getMessage(message);
            A3GUIPane shown = open(getter);
            // Restored empty first, so everything the pane shows afterwards must come from the
            // message.
            shown.restoreState(new SimpleXMLConfig());
            shown.setMessage(message);
            assertEquals(typed, snapshot(shown));
        }
    }

    @Test
    void everyPaneShowsItsTabsAndKeepsEveryFieldThroughConfigAndMessage() {
        A3GUIPane config = factory().getTransportConfigPane(TAGS);
        // The config pane must show exactly these five tabs, in this order.
        assertEquals(List.of("Settings", "Properties", "SSL", "Recording", "Stubbing"), tabs(config));
        assertRoundTrips(f -> f.getTransportConfigPane(TAGS), false);

        for (Map.Entry<String, Function<A3GUIFactory, A3GUIPane>> entry : messagePanes().entrySet()) {
            A3GUIPane pane = entry.getValue().apply(factory());
            // The key's first word, split on commas, gives the expected tab titles:
            // "Publish,Subscribe,Headers,Properties request" expects Publish, Subscribe, Headers,
            // Properties.
            assertEquals(List.of(entry.getKey().split(" ")[0].split(",")), tabs(pane), entry.getKey());
            assertRoundTrips(entry.getValue(), true);
        }
    }

    /**
     * Finds a label with exactly this text, then returns the first component of the requested type
     * inside the label's next sibling. This assumes each label is directly followed by its field
     * in the same container.
     */
    private static <T extends Component> T after(Component root, String label, Class<T> type) {
        for (Component c : walk(root)) {
            if (c instanceof JLabel && label.equals(((JLabel) c).getText())) {
                List<Component> siblings = Arrays.asList(c.getParent().getComponents());
                for (Component next : walk(siblings.get(siblings.indexOf(c) + 1))) {
                    if (type.isInstance(next)) {
                        return type.cast(next);
                    }
                }
            }
        }
        throw new AssertionError("no field after " + label);
    }

    /**
     * A field counts as marked when its border is a LineBorder in exactly Color.RED.
     */
    private static boolean marked(JComponent field) {
        return field.getBorder() instanceof LineBorder && Color.RED.equals(((LineBorder) field.getBorder()).getLineColor());
    }

    /**
     * Every call on this proxy returns null, so the pane's listener hooks do nothing.
     */
    private static final ListenerFactory NO_LISTENERS = (ListenerFactory) Proxy.newProxyInstance(
            ListenerFactory.class.getClassLoader(), new Class<?>[] { ListenerFactory.class }, (p, m, a) -> null);

    @Test
    void publishPaneMarksTheExchangeAndTheRoutingKeyAsTheyAreTyped() {
        A3GUIPane pane = factory().getProducerPane(null, TAGS);
        pane.restoreState(new SimpleXMLConfig());
        pane.setListeners(NO_LISTENERS);
        JComponent root = pane.getEditorComponent();
        JTextComponent exchange = after(root, GHMessages.RmqPublishPane_ExchangeName, JTextComponent.class);
        JTextComponent key = after(root, GHMessages.RmqPublishPane_RoutingKey, JTextComponent.class);
        JComboBox<?> type = after(root, GHMessages.RmqPublishPane_ExchangeType, JComboBox.class);
        // combo order: direct, fanout, topic, headers
        Object[][] cases = {
            { "", 0, "rk", false, false },   // default exchange, direct, with a key
            { "", 2, "rk", true, false },    // no exchange for topic
            { "", 3, "", true, false },      // nor for headers
            { "ex", 1, "rk", false, true },  // fanout takes no key
            { "ex", 1, "", false, false },
            { "ex", 2, "", false, true },    // topic needs a key
            { "ex", 0, "", false, true },    // direct too
            { "ex", 3, "", false, false },
        };
        // Each case holds exchange text, exchange type index, routing key, whether the exchange is
        // expected to be marked and whether the key is; for example "ex" with fanout and key "rk"
        // marks only the key.
        for (Object[] c : cases) {
            // The markings are read after all three values are set, so they must reflect the
            // combined state and not just the last edit.
            exchange.setText((String) c[0]);
            type.setSelectedIndex((Integer) c[1]);
            key.setText((String) c[2]);
            String which = Arrays.toString(c);
            assertEquals(c[3], marked(exchange), which);
            assertEquals(c[4], marked(key), which);
        }
    }

    @Test
    void recordingTabMarksExchangeAndKeyUnlessBothOrNeitherAreSet() {
        A3GUIPane pane = factory().getTransportConfigPane(TAGS);
        pane.restoreState(new SimpleXMLConfig());
        JComponent root = pane.getEditorComponent();
        JTextComponent exchange = after(root, GHMessages.RmqSubscribesPane_BindExchangeName, JTextComponent.class);
        JTextComponent key = after(root, GHMessages.RmqSubscribesPane_BindRoutingKeyExclusiv, JTextComponent.class);
        String[][] cases = { { "", "" }, { "ex", "" }, { "ex", "rk" }, { "", "rk" } };
        for (String[] c : cases) {
            exchange.setText(c[0]);
            key.setText(c[1]);
            // Exactly one of the two fields set: "ex" with an empty key marks both, while both
            // empty or both set marks neither.
            boolean oneOnly = c[0].isEmpty() != c[1].isEmpty();
            assertEquals(oneOnly, marked(exchange), Arrays.toString(c));
            assertEquals(oneOnly, marked(key), Arrays.toString(c));
        }
    }

    /** Needs the local broker (guest/guest on localhost:5672), as .ci/run starts it. */
    @Test
    void transportFromTheSavedConfigPaneConnectsToTheBroker() throws Exception {
        A3GUIPane pane = factory().getTransportConfigPane(TAGS);
        pane.restoreState(new SimpleXMLConfig());
        JComponent root = pane.getEditorComponent();
        JTextComponent password = after(root, GHMessages.RmqTransportConfigPane_password, JTextComponent.class);
        // Selects the message-id correlation option, which the test later expects to read back as
        // CorrelationMode.MESSAGE_ID.
        for (Component c : walk(root)) {
            if (c instanceof JRadioButton && GHMessages.RmqTransportConfigPane_messageId.equals(((JRadioButton) c).getText())) {
                ((JRadioButton) c).setSelected(true);
            }
        }
        TransportTemplate template = extension(TransportTemplate.EXTENSION_POINT_ID, "rabbitmq_transport_template");

        // Only the password is typed; every other field keeps its restored default.
        password.setText("guest");
        SimpleXMLConfig saved = new SimpleXMLConfig();
        pane.saveState(saved);
        // Serialised to XML and back, so the template sees only what the pane persisted.
        Transport transport = template.create(SimpleXMLConfig.fromXML(saved.toXML()));
        try {
            assertTrue(transport.isAvailable());
            assertEquals(CorrelationMode.MESSAGE_ID.order(), transport.getCorrelationMode());
        } finally {
            // Deleted in finally, so the connection is released even when an assertion fails.
            transport.delete();
        }
    }

    /** Needs the local broker, as above. */
    @Test
    void configPaneSavesAnEmptyPortAndTimeoutAndTheTransportTakesTheirDefaults() throws Exception {
        A3GUIPane pane = factory().getTransportConfigPane(TAGS);
        pane.restoreState(new SimpleXMLConfig());
        JComponent root = pane.getEditorComponent();
        // Blank port and timeout must still save, and the transport built from them must fall back
        // to defaults that reach the broker.
        after(root, GHMessages.RmqTransportConfigPane_port, JTextComponent.class).setText("");
        after(root, GHMessages.RmqTransportConfigPane_timeout, JTextComponent.class).setText("");
        after(root, GHMessages.RmqTransportConfigPane_password, JTextComponent.class).setText("guest");
        SimpleXMLConfig saved = new SimpleXMLConfig();
        pane.saveState(saved);
        Transport transport = extension(TransportTemplate.EXTENSION_POINT_ID, "rabbitmq_transport_template")
                .create(SimpleXMLConfig.fromXML(saved.toXML()));
        try {
            assertEquals("localhost", saved.getString("Host"));
            assertTrue(transport.isAvailable());
        } finally {
            transport.delete();
        }
    }
}
