// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: receives the events of a channel or a queue reader.
package com.pcbsys.nirvana.client;

public interface nEventListener {
    void go(nConsumeEvent event);
}
