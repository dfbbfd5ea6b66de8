// Stand-in for the host program's API (com.ghc.*): edits TLS settings: on or off, and the protocol.
package com.ghc.ssl.gui;

import com.ghc.identity.AuthenticationManager;
import com.ghc.ssl.SslSettings;
import com.ghc.utils.EditorLauncher;

import java.awt.FlowLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SslPanel {
    /** Which parts the panel shows. */
    public enum Visible { CLIENT_PROTOCOL, SERVER_PROTOCOL }

    private final JPanel editor = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JCheckBox useSsl = new JCheckBox("Use TLS");
    private final JTextField protocol = new JTextField(SslSettings.DEFAULT_PROTOCOL, 10);

    public SslPanel(Visible visible) {
        editor.add(useSsl);
        editor.add(new JLabel("Protocol"));
        editor.add(protocol);
    }

    public JComponent getEditor() {
        return editor;
    }

    public SslSettings getValue() {
        SslSettings settings = new SslSettings();
        settings.setUseSsl(useSsl.isSelected());
        settings.setProtocol(protocol.getText().trim().isEmpty() ? SslSettings.DEFAULT_PROTOCOL : protocol.getText().trim());
        return settings;
    }

    public void setValue(SslSettings settings) {
        useSsl.setSelected(settings.isUseSsl());
        protocol.setText(settings.getProtocol());
    }

    public void setAuthenticationManager(AuthenticationManager manager) {
    }

    public void setEditorLauncher(EditorLauncher launcher) {
    }
}
