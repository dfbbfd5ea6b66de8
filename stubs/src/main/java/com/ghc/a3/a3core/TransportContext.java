// Stand-in for the host program's API (com.ghc.*): the scope (a test, a stub) that transport calls run in.
package com.ghc.a3.a3core;

import com.ghc.utils.throwable.GHException;

public interface TransportContext {
    enum Usage { PUBLISH, SUBSCRIBE, REQUEST, REPLY }

    enum Mode { TEST, STUB }

    void prepare() throws GHException;

    void open() throws GHException;

    boolean canOpen();

    boolean isOpen();

    void cancelOpen();

    void close() throws GHException;

    void addUsage(Usage usage);

    TransportContext createSpawnedContextFor(A3Message message);
}
