// Stand-in for the host program's API (com.ghc.*): the message fields a reply can be matched on.
package com.ghc.a3.a3core;

public enum CorrelationField {
    CORRELATION_ID, MESSAGE_ID
}
