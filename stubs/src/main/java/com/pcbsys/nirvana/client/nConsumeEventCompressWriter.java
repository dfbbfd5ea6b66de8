// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: sends events with their data deflated; nConsumeEventCompressReader inflates it again.
package com.pcbsys.nirvana.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.DeflaterOutputStream;

public class nConsumeEventCompressWriter {
    private final nConsumeEventFragmentWriter writer;

    public nConsumeEventCompressWriter(nConsumeEventFragmentWriter writer) {
        this.writer = writer;
    }

    public void publish(nConsumeEvent event) throws nSessionNotConnectedException {
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(event.getEventData());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        nConsumeEvent packed = event.copy();
        packed.setEventData(deflated.toByteArray());
        packed.compressed = true;
        writer.publish(packed);
    }
}
