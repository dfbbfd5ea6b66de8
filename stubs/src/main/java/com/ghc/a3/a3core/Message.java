// Stand-in for the host program's API (com.ghc.*): a list of named, typed fields; a field may hold a nested message.
package com.ghc.a3.a3core;

import java.util.Collection;

public interface Message extends Collection<MessageField> {
    /** The first field of that name, or null. */
    MessageField getChild(String name);

    /** The value of the named field, or null. */
    Object getChildValue(String name);

    /** The named field's value when it is a message, else null. */
    Message getChildMessage(String name);

    /** The named field's value as text, or null. */
    String getChildString(String name);

    Message clone();
}
