// Stand-in for the host program's API (com.ghc.*): where a message schema comes from.
package com.ghc.schema;

public interface SchemaSource {
    String getID();
}
