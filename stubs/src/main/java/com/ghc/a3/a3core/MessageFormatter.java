// Stand-in for the host program's API (com.ghc.*): turns host messages into a transport's native messages and back.
package com.ghc.a3.a3core;

import com.ghc.a3.messagetype.MessageType;
import com.ghc.utils.throwable.GHException;

public interface MessageFormatter {
    Class<MessageFormatter> EXTENSION_POINT_ID = MessageFormatter.class;

    String getID();

    String getDescription();

    String getCompiledType();

    boolean isDynamic();

    boolean isDeprecated();

    Object compile(A3Message message) throws GHException;

    A3Message decompile(Object nativeMessage) throws GHException;

    MessageType getMessageType(String id);
}
