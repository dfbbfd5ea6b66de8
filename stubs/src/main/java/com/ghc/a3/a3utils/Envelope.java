// Stand-in for the host program's API (com.ghc.*): a recorded message with its header.
package com.ghc.a3.a3utils;

public interface Envelope<T> {
    T getHeader();
}
