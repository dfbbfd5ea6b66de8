// Stand-in for the host program's API (com.ghc.*): shows a monitor's settings.
package com.ghc.eventmonitor;

import com.ghc.config.Config;

import javax.swing.JPanel;

public interface EventMonitorConfigEditor {
    void restoreState(Config config);

    /** Puts the editor's widgets on the panel. */
    void layoutPanel(JPanel panel);
}
