// Stand-in for the host program's API (com.ghc.*): the message types a combo box offers.
package com.ghc.a3.messagetype;

import javax.swing.ComboBoxModel;

public interface MessageTypeModel extends ComboBoxModel<MessageType> {
}
