// Stand-in for the host program's API (com.ghc.*): the base of a transport's SSL settings panel, which lists the host's key stores.
package com.ghc.a3.jms.ssl;

import com.ghc.identity.AuthenticationManager;
import com.ghc.identity.IdentityStoreResource;

import java.util.Iterator;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SSLConfigurationGUI extends JPanel {
    private static final long serialVersionUID = 1L;

    private AuthenticationManager authenticationManager;

    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    public AuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

    /** Fills the combo with an empty choice and the tagged URL of each store the manager keeps; keeps the selection. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void populateIdenties(JComboBox combo, AuthenticationManager manager) {
        if (combo == null) {
            return;
        }
        Object selected = combo.getSelectedItem();
        combo.removeAllItems();
        combo.addItem("");
        if (manager != null) {
            for (Iterator<IdentityStoreResource> it = manager.getIdentityStores(); it.hasNext(); ) {
                combo.addItem(it.next().getTaggedURL());
            }
        }
        combo.setSelectedItem(selected);
    }
}
