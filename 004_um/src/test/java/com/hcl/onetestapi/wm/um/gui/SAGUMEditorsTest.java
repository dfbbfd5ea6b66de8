/*
 * Checks the plug-in's editor panes as the host gets them from the registered GUI factory, without
 * a window. It checks their tab titles, that every field survives a save to XML config and, for
 * message panes, a trip through a message, and the SSL validation marks on the transport settings.
 * Panes are opened by open, which feeds them the authentication manager first. walk flattens a
 * pane's component tree in a fixed order, so snapshot and fillEverything address the same fields
 * by position. The last two tests build transports from what the settings pane saves and connect
 * them to in-process realms on ports of their own, plain and TLS.
 */
package com.hcl.onetestapi.wm.um.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3GUI.PropertiesTableModel;
import com.ghc.a3.a3core.A3GUIFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.identity.AuthenticationManager;
import com.ghc.identity.IdentityStoreResource;
import com.ghc.tags.TagSupport;
import com.ghc.utils.MapChangeListener;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.pcbsys.nirvana.client.InProcessRealm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The editors as the host gets them from the registered GUI factory; no window needed. */
class SAGUMEditorsTest {
    /**
     * One tag support passed to every pane the factory makes.
     */
    private static final TagSupport TAGS = new TagSupport(null);

    @BeforeAll
    static void theHostKeepsAStore() {
        // Registers the trust store file:trust.jks, which the trust-store combos offer and the SSL
        // tests select.
        AuthenticationManager.getInstance().addIdentityStore(new IdentityStoreResource("file:trust.jks", "pw"));
    }

    /**
     * Returns the service registered under the given id at the extension point, or fails the test.
     */
    private static <T> T extension(Class<T> point, String id) {
        for (ServiceReference<T> ref : ServiceRegistry.getServiceReferences(point)) {
            if (ref.getExtension().getId().equals(id)) {
                return ref.getService();
            }
        }
        throw new AssertionError("not registered: " + id);
    }

    /** A pane as the host opens it: it hands in its identity stores and lays out the message-type combo first. */
    private static A3GUIPane open(Function<A3GUIFactory, A3GUIPane> getter) {
        A3GUIPane pane = getter.apply(extension(A3GUIFactory.EXTENSION_POINT_ID, "sagum_gui_factory"));
        // The pane learns the authentication manager through a change event under the key
        // authenticationManager.
        pane.onChanged(new MapChangeListener.Change(Map.of("authenticationManager", AuthenticationManager.getInstance()),
                "authenticationManager"));
        pane.getMessageTypeComboBox(null);
        return pane;
    }

    private static List<Component> walk(Component root) {
        List<Component> all = new ArrayList<>();
        all.add(root);
        // Tables are not descended into, so cells a table adds while editing do not change the
        // field list that snapshot compares by position.
        if (root instanceof Container && !(root instanceof JTable)) {
            for (Component child : ((Container) root).getComponents()) {
                all.addAll(walk(child));
            }
        }
        return all;
    }

    /** What each field, box, combo and table shows; the message-type combo (shown by the host) last. */
    private static List<String> snapshot(A3GUIPane pane) {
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
                // A table shows as its property list, which fillEverything grows by one row.
                shown.add(Arrays.toString(((PropertiesTableModel) ((JTable) c).getModel()).getPropertiesArray()));
            }
        }
        if (pane.getMessageTypeComboBox(null) != null) {
            shown.add("type " + pane.getMessageTypeComboBox(null).getSelectedIndex());
        }
        return shown;
    }

    /** Picks the last entry, or the one before it where the last is already chosen. */
    private static void pickAnother(JComboBox<?> combo) {
        int last = combo.getItemCount() - 1;
        // Worked example: with three entries and index 2 selected, index 1 is chosen, and
        // otherwise index 2 is chosen, so with at least two entries the selection always changes.
        combo.setSelectedIndex(combo.getSelectedIndex() == last ? last - 1 : last);
    }

    /** Types a value of its own into every field, flips every box, picks another entry of every combo. */
    private static void fillEverything(A3GUIPane pane) {
        // Texts are numbered from 100, and the same counter names table rows, so no two filled
        // values are alike.
        int n = 100;
        for (Component c : walk(pane.getEditorComponent())) {
            // Radio buttons are set rather than flipped; selecting one in a group clears the
            // others, which is why assertRoundTrips does not require radios to change.
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText(String.valueOf(n++));
            } else if (c instanceof JRadioButton) {
                ((JRadioButton) c).setSelected(true);
            } else if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected(!((JCheckBox) c).isSelected());
            } else if (c instanceof JComboBox) {
                pickAnother((JComboBox<?>) c);
            } else if (c instanceof JTable) {
                ((PropertiesTableModel) ((JTable) c).getModel()).addProperty(new MessageProperty("p" + n, "v" + n++));
            }
        }
        if (pane.getMessageTypeComboBox(null) != null) {
            pickAnother(pane.getMessageTypeComboBox(null));
        }
    }

    private static List<String> tabs(A3GUIPane pane) {
        // Every pane tested has a JTabbedPane as its editor, possibly with no tabs; the titles are
        // listed in tab order.
        JTabbedPane tabs = (JTabbedPane) pane.getEditorComponent();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        return titles;
    }

    /** Fills a pane restored from an empty config and checks that a fresh pane shows the same after the trip. */
    private static void assertRoundTrips(Function<A3GUIFactory, A3GUIPane> getter, boolean throughMessage) {
        A3GUIPane pane = open(getter);
        // Restoring an empty config gives the defaults that every filled field must then differ
        // from.
        pane.restoreState(new SimpleXMLConfig());
        List<String> defaults = snapshot(pane);
        fillEverything(pane);
        List<String> typed = snapshot(pane);
        // The index-by-index comparison holds because filling changes values, not the components
        // walked.
        for (int i = 0; i < typed.size(); i++) {
            if (!typed.get(i).startsWith("radio")) {
                assertNotEquals(defaults.get(i), typed.get(i), "field " + i + " kept its default");
            }
        }

        SimpleXMLConfig saved = new SimpleXMLConfig();
        pane.saveState(saved);
        A3GUIPane restored = open(getter);
        // The saved config goes through XML text and back, so a value kept only in memory would be
        // lost and fail the comparison.
        restored.restoreState(SimpleXMLConfig.fromXML(saved.toXML()));
        assertEquals(typed, snapshot(restored));

        if (throughMessage) {
            Message message = new DefaultMessage();
            // The filled pane writes into a message, and a fresh pane shown that message must
            // display the same values.
            pane.getMessage(message);
            A3GUIPane shown = open(getter);
            shown.restoreState(new SimpleXMLConfig());
            shown.setMessage(message);
            assertEquals(typed, snapshot(shown));
        }
    }

    @Test
    void everyPaneShowsItsTabsAndKeepsEveryFieldThroughConfigAndMessage() {
        A3GUIPane config = open(f -> f.getTransportConfigPane(TAGS));
        // The transport settings pane has these six tabs in this order; it is round-tripped
        // through config only.
        assertEquals(List.of("Settings", "Session", "Properties", "SSL", "Recording", "Stubbing"), tabs(config));
        assertRoundTrips(f -> f.getTransportConfigPane(TAGS), false);

        // Each row pairs a pane getter with its tab titles joined by commas, where an empty string
        // means a pane with no tabs.
        Object[][] panes = {
            { (Function<A3GUIFactory, A3GUIPane>) f -> f.getConsumerPane(null, TAGS), "Subscribe" },
            { (Function<A3GUIFactory, A3GUIPane>) f -> f.getStubConsumerPane(null, TAGS), "Subscribe" },
            { (Function<A3GUIFactory, A3GUIPane>) f -> f.getProducerPane(null, TAGS), "Publish,Attributes,Parameters,Properties" },
            { (Function<A3GUIFactory, A3GUIPane>) f -> f.getSendRequestPane(null, TAGS), "Publish,Subscribe,Attributes,Parameters,Properties" },
            { (Function<A3GUIFactory, A3GUIPane>) f -> f.getReceiveRequestPanel(null, TAGS), "Subscribe" },
            { (Function<A3GUIFactory, A3GUIPane>) f -> f.getSendReplyPanel(null, TAGS), "Attributes,Parameters,Properties" },
            { (Function<A3GUIFactory, A3GUIPane>) f -> f.getReceiveReplyPanel(null, TAGS), "" },
        };
        for (Object[] entry : panes) {
            @SuppressWarnings("unchecked")
            Function<A3GUIFactory, A3GUIPane> getter = (Function<A3GUIFactory, A3GUIPane>) entry[0];
            String expected = (String) entry[1];
            // The expected string doubles as the failure message, so it names the failing row.
            assertEquals(expected.isEmpty() ? List.of() : List.of(expected.split(",")), tabs(open(getter)), expected);
            assertRoundTrips(getter, true);
        }
    }

    private static <T extends Component> T after(Component root, String label, Class<T> type) {
        // Finds the label with this text, then the first component of the wanted type inside the
        // sibling that follows the label in the same parent.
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

    private static JCheckBox useSsl(Component root) {
        for (Component c : walk(root)) {
            if (c instanceof JCheckBox && GHMessages.SAGUMSSLConfigurationPanel_useSSL.equals(((JCheckBox) c).getText())) {
                return (JCheckBox) c;
            }
        }
        throw new AssertionError("no SSL check box");
    }

    private static boolean marked(JComponent field) {
        // A field counts as marked when its border is a red LineBorder.
        return field.getBorder() instanceof LineBorder && Color.RED.equals(((LineBorder) field.getBorder()).getLineColor());
    }

    /**
     * Every method of this listener factory returns null; the settings pane gets it before any
     * selection changes.
     */
    private static final ListenerFactory NO_LISTENERS = (ListenerFactory) Proxy.newProxyInstance(
            ListenerFactory.class.getClassLoader(), new Class<?>[] { ListenerFactory.class }, (p, m, a) -> null);

    @Test
    void settingsMarkAnEncryptedProtocolWithoutSslAndSslOnNeedsATrustStore() {
        SimpleXMLConfig saved = new SimpleXMLConfig();
        saved.set("Protocol", "nsps");
        A3GUIPane pane = open(f -> f.getTransportConfigPane(TAGS));
        pane.restoreState(saved);
        JTabbedPane tabs = (JTabbedPane) pane.getEditorComponent();
        JComboBox<?> protocol = after(tabs, GHMessages.SAGUMTransportConfigPane_protocol, JComboBox.class);
        JComboBox<?> trustStore = after(tabs, GHMessages.SAGUMSSLConfigurationPanel_trustStore, JComboBox.class);
        // Restoring only Protocol nsps, with nothing saved for SSL, marks the protocol combo.
        assertTrue(marked(protocol), "nsps restored with SSL off");

        pane.setListeners(NO_LISTENERS);
        // With SSL off, nsp is unmarked and nhps is marked.
        protocol.setSelectedItem("nsp");
        assertFalse(marked(protocol));
        protocol.setSelectedItem("nhps");
        assertTrue(marked(protocol));

        // Switches to the SSL tab to click its check box, and back to the first tab to look at the
        // protocol combo again.
        tabs.setSelectedIndex(tabs.indexOfTab("SSL"));
        useSsl(tabs).doClick();
        // Turning SSL on without a trust store marks the trust-store combo until file:trust.jks
        // from theHostKeepsAStore is picked, after which nhps is no longer marked.
        assertTrue(marked(trustStore), "SSL on without a trust store");
        trustStore.setSelectedItem("file:trust.jks");
        assertFalse(marked(trustStore));
        tabs.setSelectedIndex(0);
        assertFalse(marked(protocol), "nhps with SSL on");

        tabs.setSelectedIndex(tabs.indexOfTab("SSL"));
        // Clearing the trust store marks it again; turning SSL off removes that mark and brings
        // back the protocol's, since nhps now runs without SSL.
        trustStore.setSelectedItem("");
        assertTrue(marked(trustStore));
        useSsl(tabs).doClick();
        assertFalse(marked(trustStore), "SSL off needs no trust store");
        tabs.setSelectedIndex(0);
        assertTrue(marked(protocol));

        // The mark also returns on a pane reopened from the saved state, which now holds nhps with
        // SSL off.
        pane.saveState(saved);
        A3GUIPane reopened = open(f -> f.getTransportConfigPane(TAGS));
        reopened.restoreState(saved);
        assertTrue(marked(after(reopened.getEditorComponent(), GHMessages.SAGUMTransportConfigPane_protocol, JComboBox.class)));
    }

    @Test
    void transportFromTheSavedConfigPaneConnectsToTheRealmAndAnEmptyTimeoutTakesTheDefault() throws Exception {
        A3GUIPane pane = open(f -> f.getTransportConfigPane(TAGS));
        pane.restoreState(new SimpleXMLConfig());
        JComponent root = pane.getEditorComponent();
        // Port 9130 matches the realm started below, and the timeout is left empty to check the
        // default.
        after(root, GHMessages.SAGUMTransportConfigPane_port, JTextComponent.class).setText("9130");
        after(root, GHMessages.SAGUMTransportConfigPane_timeout, JTextComponent.class).setText("");
        after(root, GHMessages.SAGUMTransportConfigPane_user, JTextComponent.class).setText("ann");
        after(root, GHMessages.SAGUMTransportConfigPane_password, JTextComponent.class).setText("secret");
        after(root, GHMessages.SAGUMTransportSessionConfigPane_sessionName, JTextComponent.class).setText("editors");
        // The daemons-connection check box is found by its own text and switched on.
        for (Component c : walk(root)) {
            if (c instanceof JCheckBox && GHMessages.SAGUMTransportSessionConfigPane_daemonsConnection.equals(((JCheckBox) c).getText())) {
                ((JCheckBox) c).setSelected(true);
            }
        }
        SimpleXMLConfig saved = new SimpleXMLConfig();
        pane.saveState(saved);
        TransportTemplate template = extension(TransportTemplate.EXTENSION_POINT_ID, "sagum_transport_template");

        InProcessRealm realm = InProcessRealm.start("nsp://localhost:9130");
        try {
            Transport transport = template.create(SimpleXMLConfig.fromXML(saved.toXML()));
            assertTrue(transport.isAvailable());
            Config used = transport.saveState(new SimpleXMLConfig());
            // Expected values: protocol nsp by default, the typed user and session name, daemons
            // on, and 30000 taken for the empty timeout; joining them into one string makes a
            // mismatch show all five.
            assertEquals("nsp ann editors true 30000", used.getString("Protocol") + " " + used.getString("User") + " "
                    + used.getString("SessionName") + " " + used.getBoolean("SessionDaemonsConnection", false)
                    + " " + used.getInt("ConnectionTimeout", 0));
            transport.delete();
        } finally {
            realm.stop();
        }
    }

    @Test
    void aTlsRealmTakesOnlyASessionWhoseSslTabNamesATrustStoreTheHostHolds() throws Exception {
        A3GUIPane pane = open(f -> f.getTransportConfigPane(TAGS));
        pane.restoreState(new SimpleXMLConfig());
        JComponent root = pane.getEditorComponent();
        // nsps on port 9132 matches the TLS realm started below.
        after(root, GHMessages.SAGUMTransportConfigPane_protocol, JComboBox.class).setSelectedItem("nsps");
        after(root, GHMessages.SAGUMTransportConfigPane_port, JTextComponent.class).setText("9132");
        TransportTemplate template = extension(TransportTemplate.EXTENSION_POINT_ID, "sagum_transport_template");

        InProcessRealm realm = InProcessRealm.start("nsps://localhost:9132");
        try {
            useSsl(root).setSelected(true);
            // With SSL on but no trust store the connection fails in the TLS handshake; naming
            // file:trust.jks lets it connect, and turning SSL off fails the handshake again.
            assertTrue(availabilityError(template, pane).contains("TLS handshake"), "SSL on without a trust store");
            after(root, GHMessages.SAGUMSSLConfigurationPanel_trustStore, JComboBox.class).setSelectedItem("file:trust.jks");
            assertNull(availabilityError(template, pane));
            useSsl(root).setSelected(false);
            assertTrue(availabilityError(template, pane).contains("TLS handshake"), "SSL off");
        } finally {
            realm.stop();
        }
    }

    /** Why a transport made from what the pane saves does not connect, or null where it does. */
    private static String availabilityError(TransportTemplate template, A3GUIPane pane) throws Exception {
        // Each call saves the pane's current state, passes it through XML and builds a fresh
        // transport, which is deleted before returning so no connection outlives the check.
        SimpleXMLConfig saved = new SimpleXMLConfig();
        pane.saveState(saved);
        Transport transport = template.create(SimpleXMLConfig.fromXML(saved.toXML()));
        String error = transport.isAvailable() ? null : transport.getAvailabilityError();
        transport.delete();
        return error;
    }
}
