// Stand-in for the host program's API (com.ghc.*): a password field that gives and takes the stored (encoded) form.
package com.ghc.password.provider;

import com.ghc.utils.password.Password;
import com.ghc.utils.password.UnknownAlgorithmException;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentListener;

public class JPasswordProviderField extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JPasswordField field = new JPasswordField(20);

    public JPasswordProviderField() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    public String getPasswordConfig() {
        return Password.encode(new String(field.getPassword()));
    }

    /** Shows the password; one stored in an unknown form shows as empty. */
    public void setPasswordConfig(String stored) {
        try {
            String plain = new Password(stored).getPassword();
            field.setText(plain == null ? "" : plain);
        } catch (UnknownAlgorithmException e) {
            field.setText("");
        }
    }

    public void addDocumentListener(DocumentListener listener) {
        field.getDocument().addDocumentListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
