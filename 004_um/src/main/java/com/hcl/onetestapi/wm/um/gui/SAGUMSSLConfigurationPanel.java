/*
 * Builds the SSL section of a Universal Messaging transport settings screen. A checkbox serves as
 * the title of a bordered panel and enables or disables three combos below it: a trust store, a
 * key store and an SSL protocol override. loadFromConfig and saveToConfig copy those controls to
 * and from the UM_* config keys. The combos are created lazily by their getters, and the
 * constructor's layout build is the first caller. setListeners attaches the caller's change
 * listeners. It then adds the panel's own listeners, which re-apply the enabled state and
 * re-validate the trust store whenever the checkbox is clicked.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.jms.ssl.SSLConfigurationGUI;
import com.ghc.config.Config;
import com.ghc.identity.AuthenticationManager;
import com.ghc.tags.DefaultTagDataStore;
import com.ghc.tags.TagSupport;
import com.ghc.utils.genericGUI.ButtonTitledPanel;
import com.ghc.utils.genericGUI.ValidationComboBox;
import com.ghc.utils.genericGUI.Validator;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.utils.SAGUMSSLUtil;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class SAGUMSSLConfigurationPanel extends SSLConfigurationGUI {

    /**
     * Index 0 is the empty entry and means no override. protocolIndex falls back to index 0, so a
     * missing or unrecognised stored value loads as "no override".
     */
    private static final String[] PROTOCOL_TYPE_VALUES  = {"", "TLSv1", "TLSv1.1", "TLSv1.2"};
	/**
	 * Shown as the trust store combo's error tooltip whenever its validator returns false.
	 */
	public static final transient String SSL_FIELDS_TRUST_STORE_REQD_MSG = GHMessages.SAGUMSSLConfigurationPanel_trustStoreCannotBeEmpty;

    private ButtonTitledPanel containerPanel;
    private final JCheckBox m_jcbEnableSSL = new JCheckBox(GHMessages.SAGUMSSLConfigurationPanel_useSSL);
    private ValidationComboBox m_trustStoreCB = null;
    private JComboBox m_keyStoreCB = null;

    private TagSupport m_tagSupport;
	private JComboBox<String> defaultSSLProtocolOverride = null;

    public SAGUMSSLConfigurationPanel() {
        this(new TagSupport(new DefaultTagDataStore()));
    }

    public SAGUMSSLConfigurationPanel(final TagSupport tagSupport) {
        m_tagSupport = tagSupport;
        // Building the layout calls every lazy getter, so all three combos exist once construction
        // finishes. setAuthenticationManager depends on this because it uses the combo fields
        // directly.
        X_buildMainPanel();
    }

    private void X_buildMainPanel() {

        this.setLayout(new BorderLayout());
        // The checkbox is placed in the panel's title rather than in its content, so it stays
        // usable while the content below it is disabled.
        containerPanel = new ButtonTitledPanel(X_getJcbEnableSSL());
        JComponent sslInternalPanel = containerPanel.getContentPane();

        sslInternalPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        sslInternalPanel.setLayout(new BorderLayout());
        sslInternalPanel.add(X_buildSSLDetailPanel(), BorderLayout.CENTER);

        this.add(containerPanel);
        // A new checkbox starts unselected, so a freshly built panel shows its combos disabled
        // until setUseSSL or a click turns SSL on.
        X_enableSSLComponents(X_getJcbEnableSSL().isSelected());
    }

    private JPanel X_buildSSLDetailPanel() {
        // The layout has three columns: label, a 5-pixel gap, then a filling column for the
        // combos. Of its seventeen rows, only rows 10, 12 and 14 receive components below.
        double[][] sslSize =
            {
                { TableLayout.PREFERRED,   5,
                  TableLayout.FILL},
                { TableLayout.PREFERRED,   5,
                  TableLayout.PREFERRED,   5,
                  TableLayout.PREFERRED,   5,
                  TableLayout.PREFERRED,   5,
                  TableLayout.PREFERRED,   5,
                  TableLayout.PREFERRED,   5,
                  TableLayout.PREFERRED,   5,
                  TableLayout.PREFERRED,   5,
                  TableLayout.PREFERRED}
            };

        JPanel sslPanel = new JPanel(new TableLayout(sslSize));
        sslPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        sslPanel.add(new JLabel(GHMessages.SAGUMSSLConfigurationPanel_trustStore), "0,10");
        sslPanel.add(getTrustStoreCB(), "2,10");

        sslPanel.add(new JLabel(GHMessages.SAGUMSSLConfigurationPanel_keyStore), "0,12");
        sslPanel.add(getKeyStoreCB(), "2,12");

		sslPanel.add(new JLabel(GHMessages.SAGUMSSLConfigurationPanel_overrideSSLProtocols), "0, 14");
		sslPanel.add(getSSLProtocolOverrideCombo(), "2, 14");
        return sslPanel;
    }

    private void X_enableSSLComponents(boolean enable) {
        // Passes the container and the flag to ButtonTitledPanel.setEnabled, which switches the
        // content area as a whole.
        ButtonTitledPanel.setEnabled(containerPanel, enable);
    }

    /**
     * Runs the validation on the trust store combo component
     */
    private void X_validateComponents() {
        m_trustStoreCB.validateComponent();
    }

    public JComboBox getTrustStoreCB() {

    	// The combo is built once. Its validator reads the live checkbox state, so the same
    	// instance stays correct after SSL is toggled.
    	if (m_trustStoreCB == null) {
    		m_trustStoreCB = new ValidationComboBox();
    		m_trustStoreCB.setNormalTooltip(GHMessages.SAGUMSSLConfigurationPanel_selectTheIdentityStoreSeverCert);
    		populateIdenties(m_trustStoreCB, getAuthenticationManager());
    		m_trustStoreCB.setErrorTooltip(SSL_FIELDS_TRUST_STORE_REQD_MSG);
    		m_trustStoreCB.setValidator( new Validator() {
    			public boolean isValid() {
    				// When SSL is off, the trust store is not required, so an empty selection
    				// shows no error.
    				if( !useSSL()){
    					return true;
    				}
    				// A null, empty or whitespace-only selection fails. For example, selecting "
    				// " with SSL on shows the error tooltip.
    				return StringUtils.isNotBlank((String) m_trustStoreCB.getSelectedItem());
    			}
    		});
        }
        return m_trustStoreCB;
    }

    private ActionListener X_createValidationActionListener() {
        // Registered on the checkbox so that turning SSL on immediately flags an empty trust
        // store, and turning it off clears the flag.
        ActionListener validation =
            new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
                    X_validateComponents();
                }
            };
        return validation;
    }

    public JComboBox getKeyStoreCB() {
        if (m_keyStoreCB == null) {
            m_keyStoreCB = new JComboBox();
            m_keyStoreCB.setToolTipText(GHMessages.SAGUMSSLConfigurationPanel_selectTheIdentityStoreClientCert);
            populateIdenties(m_keyStoreCB, getAuthenticationManager());
        }
        return m_keyStoreCB;
    }

	private JComboBox<String> getSSLProtocolOverrideCombo() {
		if (this.defaultSSLProtocolOverride == null) {
			this.defaultSSLProtocolOverride = new JComboBox<String>(PROTOCOL_TYPE_VALUES);
			// The HTML div limits the tooltip to 400 pixels wide so that long help text wraps
			// instead of forming one wide line.
			this.defaultSSLProtocolOverride.setToolTipText(String.format("<html><div width=400>%s</div></html>", GHMessages.SAGUMSSLConfigurationPanel_overrideProtocolsTextBoxToolTipText));
		}
		return this.defaultSSLProtocolOverride;
	}

    /**
     * Enabling is applied here directly because setSelected on a Swing checkbox fires no
     * ActionEvent. The checkbox listeners therefore do not run when the state is set from code,
     * for example from loadFromConfig.
     */
    public void setUseSSL(boolean useSSL) {
        m_jcbEnableSSL.setSelected(useSSL);
        X_enableSSLComponents(useSSL);
   }

    /**
     * Add all action listeners
     *
     * @param factory    ListenerFactory that dictates how the listeners listening on this
     * GUI will behave when they get contacted.
     */
    public void setListeners(ListenerFactory factory) {
        // The factory listeners let the owner hear about every user change. That covers the
        // checkbox click and a new selection in each of the three combos.
        X_getJcbEnableSSL().addActionListener(factory.createActionListener());
        getKeyStoreCB().addItemListener(factory.createItemListener());
        getTrustStoreCB().addItemListener(factory.createItemListener());
        getSSLProtocolOverrideCombo().addItemListener(factory.createItemListener());
        // The panel's own checkbox listeners are added only here, so the combos are not enabled or
        // disabled by clicking until setListeners or setupSSLActionListeners has been called.
        setupSSLActionListeners();
    }

    public void setupSSLActionListeners() {
        ActionListener stateListener =
            new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
                    // Re-applies the checkbox's current selection to the enabled state of the
                    // content panel.
                    X_buildState();
                }
            };

        X_getJcbEnableSSL().addActionListener(stateListener);
        X_getJcbEnableSSL().addActionListener(X_createValidationActionListener());
    }

    public boolean useSSL() {
        return m_jcbEnableSSL.isSelected();
    }

    private boolean X_isSSLUsed(Config config) {
        return SAGUMSSLUtil.isSSLEngaged(config);
    }

    private void X_buildState() {
        setUseSSL(X_getJcbEnableSSL().isSelected());
    }

    private JCheckBox X_getJcbEnableSSL() {
        return m_jcbEnableSSL;
    }

    /**
     * Load  GUI properties and settings from config
     */
    public void loadFromConfig(Config config) {
        // The enabled state is restored before the selections, so the combos take their values
        // with the correct enabled state already applied.
        setUseSSL(X_isSSLUsed(config));
        // The stored identity store URL is converted to its tagged form through the
        // AuthenticationManager singleton before selection, so the value matches the entries the
        // combo lists.
        getTrustStoreCB().setSelectedItem(AuthenticationManager.getInstance().getTaggedURLForIdentityStoreURL(config.getString("UM_sslTrustStore")));
        getKeyStoreCB().setSelectedItem(AuthenticationManager.getInstance().getTaggedURLForIdentityStoreURL(config.getString("UM_sslKeyStore")));
		// A missing key reads as "" and selects index 0. So does an unknown value such as "SSLv3",
		// so both load as "no override".
		getSSLProtocolOverrideCombo().setSelectedIndex(protocolIndex(config.getString("UM_sslOverrideProtocol", "")) );
    }

    /**
     * Save  GUI properties and settings to config
     */
    public void saveToConfig(Config config) {
        // The SSL flag is always written, even when the other fields are left out below.
        Boolean result = X_getJcbEnableSSL().isSelected();
        config.set("UM_useSSLProtocol", result.booleanValue());

        String trustStoreURL = (String) getTrustStoreCB().getSelectedItem();
        // The trust store is written only when it has non-whitespace text. If it is blank, any
        // value already in the config is left in place.
        if (trustStoreURL != null && trustStoreURL.trim().length() > 0) {
        	config.set("UM_sslTrustStore", trustStoreURL);
        }

        String keyStoreURL = (String) getKeyStoreCB().getSelectedItem();
        // The key store is skipped only when it is null or empty. A whitespace-only selection is
        // still written.
        if (keyStoreURL != null && keyStoreURL.length() > 0) {
        	config.set("UM_sslKeyStore", keyStoreURL);
        }

		// Stores the protocol text rather than the index. The empty entry is saved as "", which
		// loadFromConfig maps back to index 0.
		config.set("UM_sslOverrideProtocol", PROTOCOL_TYPE_VALUES[getSSLProtocolOverrideCombo().getSelectedIndex()]);
	}

    public void setTagSupport(TagSupport tagSupport) {
        m_tagSupport = tagSupport;
    }

    @Override
	public void setAuthenticationManager(AuthenticationManager authenticationManager) {
    	// A null manager is ignored, so the current manager and the current combo contents are
    	// kept.
    	if(authenticationManager != null) {
	    	super.setAuthenticationManager(authenticationManager);
	    	// Both combos are refilled with the new manager's identities. This relies on the
	    	// constructor having already created them.
	    	populateIdenties(m_keyStoreCB, getAuthenticationManager());
			populateIdenties(m_trustStoreCB, getAuthenticationManager());
    	}
    }

	/**
	 * Performs a linear, case-sensitive search of PROTOCOL_TYPE_VALUES. "TLSv1.2" returns 3, and
	 * "tlsv1.2" or any other unlisted value returns 0.
	 */
	private static int protocolIndex(final String messageParameterValue) {
    	for (int index = 0; index < PROTOCOL_TYPE_VALUES.length; ++index) {
			if (PROTOCOL_TYPE_VALUES[index].equals(messageParameterValue)) {
				return index;
			}
		}
		return 0;
    }
}
