// Stand-in for the host program's API (com.ghc.*): base of a message type list.
package com.ghc.a3.messagetype;

import javax.swing.DefaultComboBoxModel;

public abstract class AbstractMessageTypeModel extends DefaultComboBoxModel<MessageType> implements MessageTypeModel {
    private static final long serialVersionUID = 1L;

    protected void addMessageType(MessageType type) {
        addElement(type);
    }

    protected void setSelected(MessageType type) {
        setSelectedItem(type);
    }
}
