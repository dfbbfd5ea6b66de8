// Stand-in for the host program's API (com.ghc.*): a table of message properties: name and value.
package com.ghc.a3.a3GUI;

import com.ghc.a3.a3utils.MessageProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.table.AbstractTableModel;

public class PropertiesTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = { "Name", "Value" };

    private final List<MessageProperty> rows = new ArrayList<>();

    public PropertiesTableModel(MessageProperty[] properties) {
        setProperties(properties);
    }

    public MessageProperty[] getPropertiesArray() {
        return rows.toArray(new MessageProperty[0]);
    }

    public void setProperties(MessageProperty[] properties) {
        rows.clear();
        rows.addAll(Arrays.asList(properties));
        fireTableDataChanged();
    }

    public void addProperty(MessageProperty property) {
        rows.add(property);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void removeProperty(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        MessageProperty p = rows.get(row);
        return column == 0 ? p.getName() : p.getValue();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        MessageProperty p = rows.get(row);
        if (column == 0) {
            p.setName(String.valueOf(value));
        } else {
            p.setValue(value);
        }
        fireTableCellUpdated(row, column);
    }
}
