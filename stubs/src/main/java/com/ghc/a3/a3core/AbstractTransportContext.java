// Stand-in for the host program's API (com.ghc.*): base of a transport context: keeps the usages it is told of.
package com.ghc.a3.a3core;

import com.ghc.utils.throwable.GHException;

import java.util.EnumSet;
import java.util.Set;

public abstract class AbstractTransportContext implements TransportContext {
    private final Set<Usage> usages = EnumSet.noneOf(Usage.class);

    @Override
    public void prepare() throws GHException {
    }

    @Override
    public void open() throws GHException {
    }

    @Override
    public void addUsage(Usage usage) {
        usages.add(usage);
    }

    public Set<Usage> getUsages() {
        return usages;
    }
}
