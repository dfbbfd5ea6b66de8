// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: joins the fragments of events sent through nConsumeEventFragmentWriter, then hands them on.
package com.pcbsys.nirvana.client;

/** Events arrive whole in-process (see nConsumeEventFragmentWriter), so each is handed on as it is. */
public class nConsumeEventFragmentReader implements nEventListener {
    private final nEventListener target;

    public nConsumeEventFragmentReader(nEventListener target) {
        this.target = target;
    }

    @Override
    public void go(nConsumeEvent event) {
        target.go(event);
    }
}
