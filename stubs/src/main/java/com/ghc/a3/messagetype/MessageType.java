// Stand-in for the host program's API (com.ghc.*): a kind of message body offered in the editors.
package com.ghc.a3.messagetype;

public interface MessageType {
    String getID();

    String getDisplayName();
}
