// Stand-in for the host program's API (com.ghc.*): collects the problems found while a schema is built.
package com.ghc.schema;

public interface SchemaWarningHandler {

    void addWarning(String where, String message);
}
