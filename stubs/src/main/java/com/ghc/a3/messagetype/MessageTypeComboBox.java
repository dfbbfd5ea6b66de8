// Stand-in for the host program's API (com.ghc.*): a combo box of message types.
package com.ghc.a3.messagetype;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import java.awt.Component;

public class MessageTypeComboBox extends JComboBox<MessageType> {
    private static final long serialVersionUID = 1L;

    public MessageTypeComboBox(MessageTypeModel model) {
        super(model);
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                Object shown = value instanceof MessageType ? ((MessageType) value).getDisplayName() : value;
                return super.getListCellRendererComponent(list, shown, index, selected, focus);
            }
        });
    }

    /** Selects the type with that id; leaves the selection as it is for an unknown id. */
    public void setSelectedMessageType(String id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).getID().equals(id)) {
                setSelectedIndex(i);
                return;
            }
        }
    }
}
