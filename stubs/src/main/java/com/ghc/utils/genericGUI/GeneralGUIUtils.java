// Stand-in for the host program's API (com.ghc.*): marks a field as in error or not.
package com.ghc.utils.genericGUI;

import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class GeneralGUIUtils {
    private static final String NORMAL_BORDER = "generalGUIUtils.normalBorder";

    private GeneralGUIUtils() {
    }

    public static void setErrorBorder(JComponent component) {
        if (component.getClientProperty(NORMAL_BORDER) == null) {
            Border normal = component.getBorder();
            component.putClientProperty(NORMAL_BORDER, normal == null ? BorderFactory.createEmptyBorder() : normal);
        }
        component.setBorder(BorderFactory.createLineBorder(Color.RED));
    }

    public static void setNonErrorBorder(JComponent component) {
        Object normal = component.getClientProperty(NORMAL_BORDER);
        if (normal instanceof Border) {
            component.setBorder((Border) normal);
        } else if (component.getBorder() == null) {
            component.setBorder(UIManager.getBorder("TextField.border"));
        }
    }
}
