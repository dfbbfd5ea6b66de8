// Stand-in for the host program's API (com.ghc.*, com.greenhat.*, com.ibm.rational.*): the host's remote link; only its security token type is used.
package com.greenhat.vie.comms.util;

public class ObjectCommunicatorImpl {
    /** Proves who a call is made for. */
    public static class SecurityToken {
    }
}
