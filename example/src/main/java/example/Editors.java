/*
 * Builds a tabbed Swing window from a plug-in's GUI factory, with one tab for each of eight panes,
 * and reads each pane back once the window is gone. window creates the panes into the caller's
 * ordered map and connects each one to Edits, which marks the title on any edit. showUntilClosed
 * blocks the calling thread on a latch until the window is disposed or the time runs out. show
 * chains these steps, collects each pane's state on the Swing thread, and tests a transport built
 * from the transport pane's saved XML; the panes map, keyed by tab name, is the state these steps
 * share.
 */
package example;

import com.ghc.a3.a3core.A3GUIFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.identity.AuthenticationManager;
import com.ghc.swing.DocumentAdapter;
import com.ghc.tags.TagSupport;
import com.ghc.utils.MapChangeListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

/** The host's editor window: shows the panes a plug-in's GUI factory gives, one tab a pane. */
final class Editors {
    private Editors() {
    }

    /**
     * Shows the window until it is closed (or the given seconds pass, if not 0), then prints the config pane's saved
     * state, each message pane's message, and whether a transport made from that saved state connects.
     */
    static void show(String title, String factoryId, TransportTemplate template, int seconds) throws Exception {
        // Insertion order is kept, so tabs appear and results print in the order window adds the
        // panes.
        Map<String, A3GUIPane> panes = new LinkedHashMap<>();
        JFrame frame = window(title, factoryId, panes);
        showUntilClosed(frame, seconds);
        Map<String, String> saved = new LinkedHashMap<>();
        // Panes are Swing components, so they are read on the event thread; invokeAndWait keeps
        // this thread waiting until saved is filled, before anything is printed.
        SwingUtilities.invokeAndWait(() -> {
            for (Map.Entry<String, A3GUIPane> entry : panes.entrySet()) {
                // Only the transport pane is saved as a configuration; the message panes write
                // into a fresh message instead.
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
            // Disposing here also covers the case where the wait timed out with the window still
            // open.
            frame.dispose();
        });
        saved.forEach((name, state) -> System.out.println(name + ": " + state));
        // window always puts a Transport entry, so this lookup finds the XML; a transport is
        // rebuilt from it through the template to see whether the edited settings connect.
        Transport transport = template.create(SimpleXMLConfig.fromXML(saved.get("Transport")));
        boolean available = transport.isAvailable();
        System.out.println(transport.getDescription()
                + (available ? " connects" : " does not connect: " + transport.getAvailabilityError()));
        // Releases the transport once its description and availability have been printed.
        transport.delete();
    }

    /** Shows the window and waits until it is closed, or for the given seconds if not 0. */
    static void showUntilClosed(JFrame frame, int seconds) throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // The listener is added before the frame is shown, so no close goes unseen; windowClosed
        // fires when the frame is disposed, which DISPOSE_ON_CLOSE in window does on the close
        // button.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                closed.countDown();
            }
        });
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        if (seconds > 0) {
            // The timed wait's result is ignored: on timeout control simply returns with the
            // window still open, and show then disposes it.
            closed.await(seconds, TimeUnit.SECONDS);
        } else {
            // Zero or a negative count means the wait has no limit.
            closed.await();
        }
    }

    /** The window, each pane restored from an empty config as for a new resource. */
    static JFrame window(String title, String factoryId, Map<String, A3GUIPane> panes) {
        A3GUIFactory factory = RecordingStudio.extension(A3GUIFactory.EXTENSION_POINT_ID, factoryId);
        TagSupport tags = new TagSupport(null);
        panes.put("Transport", factory.getTransportConfigPane(tags));
        panes.put("Subscribe", factory.getConsumerPane(null, tags));
        panes.put("Stub subscribe", factory.getStubConsumerPane(null, tags));
        panes.put("Publish", factory.getProducerPane(null, tags));
        panes.put("Send request", factory.getSendRequestPane(null, tags));
        panes.put("Receive request", factory.getReceiveRequestPanel(null, tags));
        panes.put("Send reply", factory.getSendReplyPanel(null, tags));
        panes.put("Receive reply", factory.getReceiveReplyPanel(null, tags));

        JFrame frame = new JFrame(title);
        JTabbedPane tabs = new JTabbedPane();
        // Every pane gets the same authentication manager under this key, through a change event
        // on an immutable one-entry map, before its state is restored.
        Map<String, Object> shared = Map.of("authenticationManager", AuthenticationManager.getInstance());
        for (Map.Entry<String, A3GUIPane> entry : panes.entrySet()) {
            A3GUIPane pane = entry.getValue();
            pane.onChanged(new MapChangeListener.Change(shared, "authenticationManager"));
            JPanel page = new JPanel(new BorderLayout());
            // Panes that offer a message type selector get it in a labelled row above the editor;
            // a null result means no selector, so the row is left out.
            if (pane.getMessageTypeComboBox(null) != null) {
                JPanel type = new JPanel(new FlowLayout(FlowLayout.LEFT));
                type.add(new JLabel("Message type"));
                type.add(pane.getMessageTypeComboBox(null));
                page.add(type, BorderLayout.NORTH);
            }
            // An empty config gives each pane the state of a new resource; Edits listeners are set
            // only after this, so changes made by the restore itself happen before any of them
            // exists.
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

        /**
         * Appends the marker once: with title Editor, the first edit gives Editor * and later
         * edits leave it, since it then ends with an asterisk.
         */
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
}
