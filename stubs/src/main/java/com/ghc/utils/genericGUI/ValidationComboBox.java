// Stand-in for the host program's API (com.ghc.*): a combo box that shows an error border and tooltip while its validator fails.
package com.ghc.utils.genericGUI;

import javax.swing.JComboBox;

@SuppressWarnings("rawtypes")
public class ValidationComboBox extends JComboBox {
    private static final long serialVersionUID = 1L;

    private String normalTooltip;
    private String errorTooltip;
    private Validator validator;

    /** Checks again whenever the selection changes. */
    public ValidationComboBox() {
        addActionListener(e -> validateComponent());
    }

    public void setNormalTooltip(String tooltip) {
        normalTooltip = tooltip;
        setToolTipText(tooltip);
    }

    public void setErrorTooltip(String tooltip) {
        errorTooltip = tooltip;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void validateComponent() {
        if (validator == null || validator.isValid()) {
            GeneralGUIUtils.setNonErrorBorder(this);
            setToolTipText(normalTooltip);
        } else {
            GeneralGUIUtils.setErrorBorder(this);
            setToolTipText(errorTooltip);
        }
    }
}
