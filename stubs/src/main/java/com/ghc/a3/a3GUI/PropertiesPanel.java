// Stand-in for the host program's API (com.ghc.*): a table of message properties with add and remove buttons.
package com.ghc.a3.a3GUI;

import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.tags.TagSupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PropertiesPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTable table;
    private final JButton add = new JButton("Add");
    private final JButton remove = new JButton("Remove");

    public PropertiesPanel(PropertiesTableModel model, boolean readOnly, TagSupport tagSupport,
            StandardMessagePropertyEditorFactory editorFactory) {
        super(new BorderLayout());
        table = new JTable(model);
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(remove);
        add(buttons, BorderLayout.SOUTH);
        add.addActionListener(e -> model.addProperty(new MessageProperty("name" + (model.getRowCount() + 1), "")));
        remove.addActionListener(e -> {
            if (table.getSelectedRow() >= 0) {
                model.removeProperty(table.getSelectedRow());
            }
        });
        setEnabled(!readOnly);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        table.setEnabled(enabled);
        add.setEnabled(enabled);
        remove.setEnabled(enabled);
    }
}
