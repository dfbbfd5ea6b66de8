// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: receives the events written to the data groups a session's stream belongs to.
package com.pcbsys.nirvana.client;

public interface nDataStreamListener {
    void onMessage(nConsumeEvent event);
}
