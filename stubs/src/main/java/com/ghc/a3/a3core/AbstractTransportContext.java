// Stand-in for the host program's API (com.ghc.*): base of a transport context.
package com.ghc.a3.a3core;

import com.ghc.utils.throwable.GHException;

public abstract class AbstractTransportContext implements TransportContext {
    @Override
    public void prepare() throws GHException {
    }

    @Override
    public void open() throws GHException {
    }

    @Override
    public void addUsage(Usage usage) {
    }
}
