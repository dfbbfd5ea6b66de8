// Stand-in for the host program's API (com.ghc.*): supplies a value on demand.
package com.ghc.lang;

public interface Provider<T> {
    T get();
}
