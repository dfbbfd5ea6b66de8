// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: inflates the data of events sent through nConsumeEventCompressWriter, then hands them on.
package com.pcbsys.nirvana.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public class nConsumeEventCompressReader implements nEventListener {
    private final nEventListener target;

    public nConsumeEventCompressReader(nEventListener target) {
        this.target = target;
    }

    @Override
    public void go(nConsumeEvent event) {
        if (event.compressed) {
            try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(event.getEventData()))) {
                event.setEventData(in.readAllBytes());
            } catch (IOException e) {
                throw new nUnexpectedResponseException("Corrupt compressed event " + event.getEventID() + ": " + e.getMessage());
            }
            event.compressed = false;
        }
        target.go(event);
    }
}
