// Stand-in for the host program's API (com.ghc.*): what a schema's child lists find their members by.
package com.ghc.schema;

public interface SchemaElement {

    String getID();

    String getName();
}
