// Stand-in for the host program's API (com.ghc.*): a field type offered by a plug-in.
package com.ghc.type;

public interface TypePlugin {
    Class<TypePlugin> EXTENSION_POINT_ID = TypePlugin.class;

    /** The id of the message formatter this type belongs to. */
    String getMessageFormatterID();
}
