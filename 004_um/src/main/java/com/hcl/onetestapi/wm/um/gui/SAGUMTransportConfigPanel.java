/*
 * Edits a UM transport configuration as a tabbed editor: a settings tab with server, protocol,
 * credentials and correlation choices, plus tabs for session, message properties, SSL, recording
 * and stubbing, each backed by its own panel. saveState clears the given Config, writes this
 * panel's keys, then hands the same Config to each sub-panel; restoreState reads the same keys
 * back with defaults and delegates in turn. setListeners wires every control to the host's
 * ListenerFactory so edits are reported. It also keeps the protocol combo's error border in step
 * with the SSL tab whenever the protocol or the selected tab changes.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3GUI.PropertiesPanel;
import com.ghc.a3.a3GUI.PropertiesTableModel;
import com.ghc.a3.a3GUI.StandardMessagePropertyEditorFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.config.Config;
import com.ghc.identity.AuthenticationManager;
import com.ghc.password.provider.JPasswordProviderField;
import com.ghc.swing.SwingFactory;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.ghc.utils.MapChangeListener;
import com.ghc.utils.genericGUI.GeneralGUIUtils;
import com.hcl.onetestapi.wm.um.msg.SAGUMProtocolUtil;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;

import info.clearthought.layout.TableLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The GUI pane for editing a SAG UM transport configuration
 *
 */
@SuppressWarnings("serial")
public final class SAGUMTransportConfigPanel extends A3GUIPane {
	/**
	 * Returned by getEditorComponent as the whole editor; tab 0 is the settings tab that holds the
	 * protocol combo.
	 */
	private final JTabbedPane tabPane;

	private final SAGUMTransportSessionConfigPanel sessionPanel;
	private final SAGUMRecordingConfigPanel recordingPanel;
	private final SAGUMStubbingConfigPanel stubbingPanel;
	private final SAGUMSSLConfigurationPanel sslPanel;

	/**
	 * Built lazily by getPropertiesPanel; the constructor calls that getter, so it is set before
	 * saveState or setListeners runs.
	 */
	private PropertiesPanel propertiesPanel = null;
	/**
	 * Created through getMessagePropertiesModel from inside getPropertiesPanel, so saveState and
	 * restoreState can use the field directly once construction is done.
	 */
	private PropertiesTableModel messagePropertiesModel;
	private final JComboBox<String> protocolCombo;
	private final ScrollingTagAwareTextField hostField;
	private final ScrollingTagAwareTextField portField;
	private final ScrollingTagAwareTextField timeoutField;
	private final ScrollingTagAwareTextField userField;
	private final JPasswordProviderField passwordField;

	/**
	 * Combo items in index order; saveState and adjustLinkedBordersAccordingToContent map the
	 * selected index back through this array, and protocolIndex maps a stored value forward.
	 */
	private static final String[] PROTOCOL_TYPE_VALUES = {"nsp", "nhp", "nsps", "nhps"};

	private final JRadioButton disableCorrelationRadioButton;
	private final JRadioButton correlationIdRadioButton;
	private final JRadioButton messageIdRadioButton;

	public SAGUMTransportConfigPanel(final TagSupport tagSupport) {
		super(tagSupport);
		this.protocolCombo = new JComboBox<String>(PROTOCOL_TYPE_VALUES);

		this.hostField = tagSupport.createTagAwareTextField();
		this.portField = tagSupport.createTagAwareUnsignedShortTextField();
		this.timeoutField = tagSupport.createTagAwareUnsignedShortTextField();
		this.userField = tagSupport.createTagAwareTextField();
		this.passwordField = new JPasswordProviderField();

		this.disableCorrelationRadioButton = new JRadioButton(GHMessages.SAGUMTransportConfigPane_disableCorrelation);
		this.correlationIdRadioButton = new JRadioButton(GHMessages.SAGUMTransportConfigPane_correlationId);
		this.messageIdRadioButton = new JRadioButton(GHMessages.SAGUMTransportConfigPane_messageId);

		JPanel serverInfoPanel = new JPanel(new TableLayout(new double[][] { {
		// Columns
				TableLayout.PREFERRED, // label
				5,
				TableLayout.FILL // Field
		}, {
		// Rows
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED }  }));

		JPanel comboPanel = new JPanel(new TableLayout(new double[][] {
				{TableLayout.FILL},
				{TableLayout.PREFERRED}
		}));

		comboPanel.add(this.protocolCombo, "0,0");

		serverInfoPanel.add(new JLabel(GHMessages.SAGUMTransportConfigPane_protocol), "0,0");
		serverInfoPanel.add(comboPanel, "2,0");
		serverInfoPanel.add(new JLabel(GHMessages.SAGUMTransportConfigPane_host), "0,1");
		serverInfoPanel.add(this.hostField, "2,1");
		serverInfoPanel.add(new JLabel(GHMessages.SAGUMTransportConfigPane_port), "0,2");
		serverInfoPanel.add(this.portField, "2,2");
		serverInfoPanel.add(new JLabel(GHMessages.SAGUMTransportConfigPane_timeout), "0,3");
		serverInfoPanel.add(this.timeoutField, "2,3");
		serverInfoPanel.add(new JLabel(GHMessages.SAGUMTransportConfigPane_user), "0,4");
		serverInfoPanel.add(this.userField, "2,4");
		serverInfoPanel.add(new JLabel(GHMessages.SAGUMTransportConfigPane_password), "0,5");
		serverInfoPanel.add(this.passwordField, "2,5");

		JPanel tlsInfoPanel = new JPanel(new TableLayout(new double[][] { {
		// Columns
				TableLayout.PREFERRED
				},
		{
			// Rows
				TableLayout.PREFERRED
		} }));

		JPanel correlationPanel = new JPanel(new TableLayout(new double[][] { {
		// Columns
				TableLayout.PREFERRED
				},
		{
			// Rows
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED
		} }));

		// Grouping makes the three correlation choices mutually exclusive, so selecting one clears
		// the others.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.disableCorrelationRadioButton);
		buttonGroup.add(this.correlationIdRadioButton);
		buttonGroup.add(this.messageIdRadioButton);

		correlationPanel.add(this.disableCorrelationRadioButton, "0,0");
		correlationPanel.add(this.correlationIdRadioButton, "0,1");
		correlationPanel.add(this.messageIdRadioButton, "0,2");
		correlationPanel.setBorder(SwingFactory.createTitledBorder(GHMessages.SAGUMTransportConfigPane_correlations));

		final double[][] mainLayout = new double[][] { { TableLayout.FILL }, { TableLayout.PREFERRED, // server info pannel
				15, // vertical padding
				TableLayout.PREFERRED, // SSL info panel
				15, // vertical padding
				TableLayout.PREFERRED, // correlation panel
		} };

		JPanel settingsPanel = new JPanel();
		settingsPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		settingsPanel.setLayout(new TableLayout(mainLayout));
		settingsPanel.add(serverInfoPanel, "0,0");
		settingsPanel.add(tlsInfoPanel, "0,2");
		settingsPanel.add(correlationPanel, "0,4");

		this.tabPane = new JTabbedPane();
		this.tabPane.add(GHMessages.SAGUMTransportConfigPane_settings, settingsPanel);

		// The session panel is created before its tab is added because only its component, not the
		// panel itself, goes into the tab pane.
		this.sessionPanel = new SAGUMTransportSessionConfigPanel(tagSupport);
		this.tabPane.add(GHMessages.SAGUMTransportSessionConfigPane_settings, this.sessionPanel.getEditorComponent());

		// This call also creates the message properties model as a side effect, which later save
		// and restore rely on.
		this.tabPane.add(GHMessages.SAGUMTransportConfigPane_properties, getPropertiesPanel());


		this.sslPanel = new SAGUMSSLConfigurationPanel();
		this.tabPane.add(GHMessages.SAGUMTransportConfigPane_ssl, this.sslPanel);

		this.recordingPanel = new SAGUMRecordingConfigPanel(tagSupport);
		this.tabPane.add(GHMessages.SAGUMTransportConfigPane_recording, this.recordingPanel.getComponent());

		this.stubbingPanel = new SAGUMStubbingConfigPanel(tagSupport);
		this.tabPane.add(GHMessages.SAGUMTransportConfigPane_stubbing, this.stubbingPanel.getComponent());

	}


	private PropertiesPanel getPropertiesPanel() {
		if (this.propertiesPanel == null) {
			this.propertiesPanel = new PropertiesPanel(getMessagePropertiesModel(),
					false, getTagSupport(), new StandardMessagePropertyEditorFactory());
			this.propertiesPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		}
		return this.propertiesPanel;
	}

	private PropertiesTableModel getMessagePropertiesModel() {
		if( this.messagePropertiesModel == null) {
			this.messagePropertiesModel = new PropertiesTableModel(new MessageProperty[0]);
		}
		return this.messagePropertiesModel;
	}


	@Override
	public void saveState(final Config config) {
		// Everything is cleared first, so keys left over from an earlier save do not survive; the
		// sub-panels below then write into this same emptied Config.
		config.clear();

		config.set("Host", this.hostField.getText());
		// The port and timeout are stored as typed, so a tag or an empty field is kept as it is.
		config.set("Port", this.portField.getText());
		// Stores the protocol string, not the index, e.g. index 3 is saved as "nhps".
		config.set("Protocol",PROTOCOL_TYPE_VALUES[this.protocolCombo.getSelectedIndex()]);
		config.set("ConnectionTimeout", this.timeoutField.getText());
		config.set("User", this.userField.getText());
		config.set("Password", this.passwordField.getPasswordConfig());


		config.set("disableCorrelationIdMatchesRequestToResponse", this.disableCorrelationRadioButton.isSelected());
		config.set("correlationIdMatchesRequestToResponse", this.correlationIdRadioButton
				.isSelected());
		config.set("messageIdMatchesRequestToResponse", this.messageIdRadioButton.isSelected());
		config.set("messageIdMatchesRequestToResponse", this.messageIdRadioButton.isSelected());

		// Because the config was just cleared, this call creates a fresh "messageProperties" child
		// each time.
		Config msgProps = getMessagePropertiesConfig(config);
		MessageProperty.serialiseMessageProperties(msgProps, this.messagePropertiesModel.getPropertiesArray());

		// Sub-panels run after the clear and the fields above, so their keys are added alongside
		// this panel's keys.
		this.sslPanel.saveToConfig(config);
		this.sessionPanel.saveState(config);
		this.recordingPanel.saveState(config);
		this.stubbingPanel.saveState(config);
	}

	@Override
	public void restoreState(final Config config) {
		// Defaults apply when a key is absent, so an empty Config shows localhost, port 9000,
		// protocol nsp, timeout 30000 and user guest.
		this.hostField.setText(config.getString("Host", "localhost"));
		this.portField.setText(config.getString("Port", "9000"));
		// An unknown stored protocol falls back to index 0 ("nsp") via protocolIndex.
		this.protocolCombo.setSelectedIndex(protocolIndex(config.getString("Protocol", "nsp")));
		this.timeoutField.setText(config.getString("ConnectionTimeout", "30000"));
		this.userField.setText(config.getString("User", "guest"));
		this.passwordField.setPasswordConfig(config.getString("Password", ""));

		// Within the button group a setSelected(false) leaves the current choice alone, while a
		// later true wins; with defaults only the disable button ends up selected, and if
		// correlationId is stored true the second call moves the selection to it.
		this.disableCorrelationRadioButton.setSelected(config.getBoolean("disableCorrelationIdMatchesRequestToResponse", true));
		this.correlationIdRadioButton.setSelected(config.getBoolean("correlationIdMatchesRequestToResponse",
				false));
		this.messageIdRadioButton.setSelected(config.getBoolean("messageIdMatchesRequestToResponse",
				false));

		Config msgProps = getMessagePropertiesConfig(config);
		// Reuses the model built in the constructor, replacing its rows with those read from the
		// "messageProperties" child, which is created empty if absent.
		this.messagePropertiesModel.setProperties(MessageProperty.getMessageProperties( msgProps));

		// SSL state must be loaded before the border check at the end, since that check reads
		// sslPanel.useSSL().
		this.sslPanel.loadFromConfig(config);

		this.sessionPanel.restoreState(config);
		this.recordingPanel.restoreState(config);
		this.stubbingPanel.restoreState(config);

		// Make sure the protocol field's border reflects its content.
		adjustLinkedBordersAccordingToContent();

	}

	/**
	 * Returns the "messageProperties" child of config, creating and attaching an empty one when it
	 * is missing, so callers never get null.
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
		return this.tabPane;
	}


	@Override
	public void setEnabled(final boolean enable) {
		this.hostField.setEnabled(enable);
		this.portField.setEnabled(enable);
		this.protocolCombo.setEnabled(enable);
		this.timeoutField.setEnabled(enable);
		this.userField.setEnabled(enable);
		this.passwordField.setEnabled(enable);

		this.disableCorrelationRadioButton.setEnabled(enable);
		this.correlationIdRadioButton.setEnabled(enable);
		this.messageIdRadioButton.setEnabled(enable);

		this.sslPanel.setEnabled(enable);
		this.sessionPanel.setEnabled(enable);
		this.recordingPanel.setEnabled(enable);
		this.stubbingPanel.setEnabled(enable);
	}


	@Override
	public void setListeners(final ListenerFactory factory) {
		// Each control gets its own listener from the factory, so any edit is reported back to the
		// host editor.
		this.hostField.getDocument().addDocumentListener(factory.createDocumentListener());
		this.portField.getDocument().addDocumentListener(factory.createDocumentListener());
		// The combo gets both this factory listener and, via setupRulesListener below, a second
		// listener that re-checks the border.
		this.protocolCombo.addItemListener(factory.createItemListener());
		this.timeoutField.getDocument().addDocumentListener(factory.createDocumentListener());
		this.userField.getDocument().addDocumentListener(factory.createDocumentListener());
		this.passwordField.addDocumentListener(factory.createDocumentListener());

		this.disableCorrelationRadioButton.addActionListener(factory.createActionListener());
		this.correlationIdRadioButton.addActionListener(factory.createActionListener());
		this.messageIdRadioButton.addActionListener(factory.createActionListener());

		getPropertiesPanel().addPropertyChangeListener(factory.createPropertyChangeListener());

		factory.createEditNotifier(this.sslPanel);
		this.sslPanel.setListeners(factory);


		this.sessionPanel.setListeners(factory);

		this.recordingPanel.setListeners(factory);
		this.stubbingPanel.setListeners(factory);

		// The tab listener re-checks the protocol border on returning to tab 0, because SSL may
		// have been switched on or off on the SSL tab meanwhile.
		setupRulesListener();
		this.tabPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				if (SAGUMTransportConfigPanel.this.tabPane.getSelectedIndex() == 0) {
					adjustLinkedBordersAccordingToContent();
				}
			}
		});
	}

	@Override
	public void onChanged(final MapChangeListener.Change change) {
		final Object value = change.getMap().get(change.getKey());
		try {
			if ("authenticationManager".equals(change.getKey()) && value != null) {
				this.sslPanel.setAuthenticationManager((AuthenticationManager) value);
			}
		} catch (final ClassCastException ce) {
			SAGUMLogger.getLogger().log(Level.FINE, ce.getMessage());
		}
	}

	/** Re-checks the protocol border whenever the protocol selection changes. */
	private void setupRulesListener() {
		this.protocolCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent arg0) {
				adjustLinkedBordersAccordingToContent();
			}
		});

	}

	/**
	 * Tooltip text shown on the protocol combo while it carries the error border.
	 */
	private transient static final String SSL_NEEDS_TO_BE_ACTIVATED = GHMessages.SAGUMTransportTemplate_sslNeedToBeEngaged;

	/**
	 * Marks the protocol combo with an error border and tooltip when an encrypted protocol is selected
	 * but SSL is not enabled.
	 */
	private void adjustLinkedBordersAccordingToContent() {
		// The border is reset first so a previously flagged error disappears once the combination
		// becomes valid.
		GeneralGUIUtils.setNonErrorBorder(this.protocolCombo);

		// E.g. selecting "nsps" with SSL off gives the error border and tooltip; "nsp" clears the
		// tooltip to an empty string.
		String currentProtocol = PROTOCOL_TYPE_VALUES[this.protocolCombo.getSelectedIndex()];
		// Make sure the protocol is compatible with the current ssl settings
		if( SAGUMProtocolUtil.isEncryptedProtocol(currentProtocol) && !this.sslPanel.useSSL()) {
			GeneralGUIUtils.setErrorBorder(this.protocolCombo);
			this.protocolCombo.setToolTipText(SSL_NEEDS_TO_BE_ACTIVATED);
		} else {
			this.protocolCombo.setToolTipText("");
		}
	}
	/**
	 * Given a protocol such as nsp, return the index within the combo box to use for this value
	 * @param messageParameterValue the desired protocol value
	 * @return the index in the combo box of the specified value, or 0 if it is unknown
	 */
	private static int protocolIndex(final String messageParameterValue) {
		// Linear search over the four protocol values; e.g. "nhp" returns 1, while null or "abc"
		// matches nothing and returns 0.
		for (int i = 0; i < PROTOCOL_TYPE_VALUES.length; ++i) {
			final String mpv = PROTOCOL_TYPE_VALUES[i];
			if (mpv.equals(messageParameterValue)) {
				return i;
			}
		}

		return 0;
	}
}
