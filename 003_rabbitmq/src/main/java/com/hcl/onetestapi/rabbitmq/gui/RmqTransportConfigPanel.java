/*
 * Builds a tabbed editor for an AMQP transport. One tab holds the server fields and a correlation
 * choice, one holds the publish message properties, and the SSL, recording and stubbing tabs come
 * from helper panels. saveState writes every field into one Config, with the message properties in
 * a child named messageProperties, and then lets the SSL settings and both sub-panels write into
 * that same Config. restoreState reads the values back in the same order and fills in defaults for
 * missing keys. setEnabled and setListeners pass through to the fields and sub-panels, and
 * onChanged hands an authentication manager or an editor launcher to the SSL panel.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.a3.a3GUI.PropertiesPanel;
import com.ghc.a3.a3GUI.PropertiesTableModel;
import com.ghc.a3.a3GUI.StandardMessagePropertyEditorFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.config.Config;
import com.ghc.identity.AuthenticationManager;
import com.ghc.password.provider.JPasswordProviderField;
import com.ghc.ssl.SslSettings;
import com.ghc.ssl.gui.SslPanel;
import com.ghc.swing.SwingFactory;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.ghc.utils.EditorLauncher;
import com.ghc.utils.MapChangeListener;
import com.hcl.onetestapi.rabbitmq.RmqConstants;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * This component is used to capture data for a new AMQP endpoint.
 */
@SuppressWarnings("serial")
public final class RmqTransportConfigPanel extends A3GUIPane {
    /**
     * The SSL, recording and stubbing helpers are kept as fields so that the save, restore, enable
     * and listener methods can delegate to them, while the tabs show only their editor components.
     */
    private final JTabbedPane tabPane;
    private final RmqRecordingConfigPanel recordingPanel;
    private final RmqStubbingConfigPanel stubbingPanel;
    private final SslPanel sslPanel;

    /**
     * Built on the first call to getPropertiesPanel. The constructor makes that call, so this
     * panel and the model below are non-null once construction ends; saveState and restoreState
     * depend on that when they use the model field directly.
     */
    private PropertiesPanel propertiesPanel = null;
    private PropertiesTableModel messagePropertiesModel;

    // Settings tab fields
    private final ScrollingTagAwareTextField hostField;
    private final ScrollingTagAwareTextField portField;
    private final ScrollingTagAwareTextField virtualField;
    private final ScrollingTagAwareTextField timeoutField;
    private final ScrollingTagAwareTextField userField;
    private final JPasswordProviderField passwordField;
    /**
     * The three correlation buttons are saved as three separate boolean keys.
     */
    private final JRadioButton disableCorrelationRadioButton;
    private final JRadioButton correlationIdRadioButton;
    private final JRadioButton messageIdRadioButton;

    /**
     * Create a new transport configuration panel for the AMQP transport.
     * @param tagSupport support to use for any tag aware control
     */
    public RmqTransportConfigPanel(final TagSupport tagSupport) {
        super(tagSupport);

        hostField = tagSupport.createTagAwareTextField();
        portField = tagSupport.createTagAwareUnsignedShortTextField();
        virtualField = tagSupport.createTagAwareTextField();
        timeoutField = tagSupport.createTagAwareUnsignedShortTextField();
        userField = tagSupport.createTagAwareTextField();
        passwordField = new JPasswordProviderField();
        disableCorrelationRadioButton = new JRadioButton(GHMessages.RmqTransportConfigPane_disableCorrelation);
        correlationIdRadioButton = new JRadioButton(GHMessages.RmqTransportConfigPane_correlationId);
        messageIdRadioButton = new JRadioButton(GHMessages.RmqTransportConfigPane_messageId);

        // Three columns, for labels, a 5-pixel gap and fields that take the remaining width, and
        // one preferred-height row for each label and field pair, in rows 0 to 5.
        final JPanel serverInfoPannel = new JPanel(new TableLayout(new double[][] {{TableLayout.PREFERRED, 5, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                serverInfoPannel.add(new JLabel(GHMessages.RmqTransportConfigPane_host), "0,0");
                serverInfoPannel.add(hostField, "2,0");
                serverInfoPannel.add(new JLabel(GHMessages.RmqTransportConfigPane_port), "0,1");
                serverInfoPannel.add(portField, "2,1");
                serverInfoPannel.add(new JLabel(GHMessages.RmqTransportConfigPane_virtual), "0,2");
                serverInfoPannel.add(virtualField, "2,2");
                serverInfoPannel.add(new JLabel(GHMessages.RmqTransportConfigPane_timeout), "0,3");
                serverInfoPannel.add(timeoutField, "2,3");
                serverInfoPannel.add(new JLabel(GHMessages.RmqTransportConfigPane_user), "0,4");
                serverInfoPannel.add(userField, "2,4");
                serverInfoPannel.add(new JLabel(GHMessages.RmqTransportConfigPane_password), "0,5");
                serverInfoPannel.add(passwordField, "2,5");

        final JPanel tlsInfoPanel = new JPanel(new TableLayout(new double[][] { { TableLayout.PREFERRED }, { TableLayout.PREFERRED } }));

        final JPanel correlationPanel = new JPanel(new TableLayout(new double[][] { { TableLayout.PREFERRED }, { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));

        // Grouping the buttons makes the choice exclusive, so selecting one deselects the other
        // two.
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(disableCorrelationRadioButton);
        buttonGroup.add(correlationIdRadioButton);
        buttonGroup.add(messageIdRadioButton);

        correlationPanel.add(disableCorrelationRadioButton, "0,0");
        correlationPanel.add(correlationIdRadioButton, "0,1");
        correlationPanel.add(messageIdRadioButton, "0,2");
        correlationPanel.setBorder(SwingFactory.createTitledBorder(GHMessages.RmqTransportConfigPane_correlations));

        // Rows 1 and 3 are 15-pixel spacers, so the three sections are placed in rows 0, 2 and 4.
        final double mainLayout[][] = { { TableLayout.FILL }, { TableLayout.PREFERRED, 15d, TableLayout.PREFERRED, 15d, TableLayout.PREFERRED } };
        final JPanel settingsPanel = new JPanel();
        settingsPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        settingsPanel.setLayout(new TableLayout(mainLayout));

        settingsPanel.add(serverInfoPannel, "0,0");
        settingsPanel.add(tlsInfoPanel, "0,2");
        settingsPanel.add(correlationPanel, "0,4");

        tabPane = new JTabbedPane();
        tabPane.add(GHMessages.RmqTransportConfigPane_settings, settingsPanel);
        // Calling the getter here also creates the message properties model, which the other
        // methods rely on.
        tabPane.add(GHMessages.RmqTransportConfigPane_properties, getPropertiesPanel());

        sslPanel = new SslPanel(SslPanel.Visible.CLIENT_PROTOCOL);
        tabPane.add(GHMessages.RmqTransportConfigPane_ssl, sslPanel.getEditor());
        recordingPanel = new RmqRecordingConfigPanel(tagSupport);
        tabPane.add(GHMessages.RmqTransportConfigPane_recording, recordingPanel.getComponent());
        stubbingPanel = new RmqStubbingConfigPanel(tagSupport);
        tabPane.add(GHMessages.RmqTransportConfigPane_stubbing, stubbingPanel.getComponent());
    }

    /**
     * @return the panel containing the AMQP publish properties.
     */
    public PropertiesPanel getPropertiesPanel() {
        if (propertiesPanel == null) {
            // The model comes from its own lazy getter, so the panel and the model are always the
            // same pair.
            propertiesPanel = new PropertiesPanel(getMessagePropertiesModel(), false, getTagSupport(), new StandardMessagePropertyEditorFactory());
            propertiesPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        }

        return propertiesPanel;
    }

    /**
     * @return the model behind the AMQP publish properties.
     */
    public PropertiesTableModel getMessagePropertiesModel() {
        if (messagePropertiesModel == null) {
            messagePropertiesModel = new PropertiesTableModel(new MessageProperty[0]);
        }

        return messagePropertiesModel;
    }

    @Override
    public void saveState(final Config config) {
        // The fields, the SSL settings and both sub-panels all write into this one Config after
        // this point, so clearing must come first or it would erase their entries.
        config.clear();
        config.set("Host", hostField.getText());
        // Port and timeout are kept as their text, so an empty field or a tag is saved as typed;
        // the transport reads an empty one as its default.
        config.set("Port", portField.getText());
        config.set("VirtualHost", virtualField.getText());
        config.set("ConnectionTimeout", timeoutField.getText());
        config.set("User", userField.getText());
        config.set("Password", passwordField.getPasswordConfig());
        // Three booleans are stored, and the button group lets at most one of them be true.
        config.set("disableCorrelationIdMatchesRequestToResponse", disableCorrelationRadioButton.isSelected());
        config.set("correlationIdMatchesRequestToResponse", correlationIdRadioButton.isSelected());
        config.set("messageIdMatchesRequestToResponse", messageIdRadioButton.isSelected());
        config.set("messageIdMatchesRequestToResponse", messageIdRadioButton.isSelected());
        // Message properties
        final Config msgProps = getMessagePropertiesConfig(config);
        MessageProperty.serialiseMessageProperties(msgProps, this.messagePropertiesModel.getPropertiesArray());

        final SslSettings ssl = sslPanel.getValue();
        // SSL settings are written into the top-level Config, and restoreState reads them from
        // there too.
        ssl.saveState(config);

        recordingPanel.saveState(config);
        stubbingPanel.saveState(config);
    }

    @Override
    public void restoreState(final Config config) {
        this.hostField.setText(config.getString("Host", "localhost"));
        // Port and timeout are read as integers, with the RmqConstants defaults when absent, and
        // turned back into text for the fields.
        this.portField.setText(String.valueOf(config.getInt("Port", RmqConstants.DEFAULT_PORT)));
        this.virtualField.setText(config.getString("VirtualHost", "/"));
        this.timeoutField.setText(String.valueOf(config.getInt("ConnectionTimeout", RmqConstants.DEFAULT_CONNECTION_TIMEOUT)));
        this.userField.setText(config.getString("User", "guest"));
        this.passwordField.setPasswordConfig(config.getString("Password", ""));

        // Under a ButtonGroup, setting true on one button deselects the others, while setting
        // false on the selected one has no effect. The selection therefore ends on the last key
        // that is true. If none of the keys is present, the disable button's default of true
        // selects it.
        this.disableCorrelationRadioButton.setSelected( config.getBoolean( "disableCorrelationIdMatchesRequestToResponse", true ) );
        this.correlationIdRadioButton.setSelected( config.getBoolean( "correlationIdMatchesRequestToResponse", false ) );
        this.messageIdRadioButton.setSelected( config.getBoolean( "messageIdMatchesRequestToResponse", false ) );

        // When the Config has no messageProperties child, this adds an empty one, so restoring
        // also changes the Config passed in.
        final Config msgProps = getMessagePropertiesConfig(config);
        this.messagePropertiesModel.setProperties(MessageProperty.getMessageProperties(msgProps));

        final SslSettings sslSettings = SslSettings.fromConfig(config);
        sslPanel.setValue(sslSettings);

        recordingPanel.restoreState(config);
        stubbingPanel.restoreState(config);
    }

    /**
     * Returns the existing child named messageProperties, or creates, names and attaches a new one
     * so that later lookups find it.
     */
    private Config getMessagePropertiesConfig(final Config config) {
        Config msgProps = config.getChild("messageProperties");
        if (msgProps == null) {
            msgProps = config.createNew();
            msgProps.setName("messageProperties");
            config.addChild(msgProps);
        }
        return msgProps;
    }

    @Override
    public JComponent getEditorComponent() {
        return tabPane;
    }

    @Override
    public void setEnabled(final boolean enable) {
        // Covers the settings fields, the correlation buttons and both sub-panels.
        hostField.setEnabled(enable);
        portField.setEnabled(enable);
        virtualField.setEnabled(enable);
        timeoutField.setEnabled(enable);
        userField.setEnabled(enable);
        passwordField.setEnabled(enable);
        disableCorrelationRadioButton.setEnabled(enable);
        correlationIdRadioButton.setEnabled(enable);
        messageIdRadioButton.setEnabled(enable);
        recordingPanel.setEnabled( enable );
        stubbingPanel.setEnabled( enable );
    }

    @Override
    public void setListeners(ListenerFactory factory) {
        // Each control gets its own listener from the factory, so typing in a field and picking a
        // correlation option both reach it.
        hostField.getDocument().addDocumentListener(factory.createDocumentListener());
        portField.getDocument().addDocumentListener(factory.createDocumentListener());
        virtualField.getDocument().addDocumentListener(factory.createDocumentListener());
        timeoutField.getDocument().addDocumentListener(factory.createDocumentListener());
        userField.getDocument().addDocumentListener(factory.createDocumentListener());
        passwordField.addDocumentListener(factory.createDocumentListener());
        disableCorrelationRadioButton.addActionListener(factory.createActionListener());
        correlationIdRadioButton.addActionListener(factory.createActionListener());
        messageIdRadioButton.addActionListener(factory.createActionListener());

        // The getter returns the panel the constructor has already built, so no new panel is
        // created here.
        getPropertiesPanel().addPropertyChangeListener(factory.createPropertyChangeListener());
        // The SSL editor is handed to the factory's edit notifier instead of getting a listener
        // attached directly.
        factory.createEditNotifier(sslPanel.getEditor());

        recordingPanel.setListeners(factory);
        stubbingPanel.setListeners(factory);
    }

    @Override
    public void onChanged(final MapChangeListener.Change change) {
        // The new value is read from the change's map using the change's key.
        final Object value = change.getMap().get(change.getKey());

        // A value of the wrong type raises a ClassCastException that is caught and ignored, which
        // leaves the SSL panel as it was.
        try {
            // A null authentication manager is skipped, but a null editor launcher below is still
            // passed on.
            if ("authenticationManager".equals(change.getKey()) && value != null) {
                sslPanel.setAuthenticationManager((AuthenticationManager) value);
            }

            if (change.getKey().equals("EditorLauncher")) {
                sslPanel.setEditorLauncher((EditorLauncher) value);
            }
        } catch (final ClassCastException e) {
            // values of an unexpected type are ignored
        }
    }

}
