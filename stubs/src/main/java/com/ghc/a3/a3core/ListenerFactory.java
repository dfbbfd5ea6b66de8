// Stand-in for the host program's API (com.ghc.*): gives an editor the listeners that tell the host of each edit.
package com.ghc.a3.a3core;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelListener;

public interface ListenerFactory {
    ActionListener createActionListener();

    ChangeListener createChangeListener();

    DocumentListener createDocumentListener();

    ItemListener createItemListener();

    PropertyChangeListener createPropertyChangeListener();

    TableModelListener createTableModelListener();

    /** Reports every edit made inside the component. */
    void createEditNotifier(Component component);
}
