// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: turns sets of permissions into bit masks.
package com.pcbsys.nirvana.client;

import java.util.EnumSet;

public final class nStorePermissionGenerator {
    private nStorePermissionGenerator() {
    }

    /** PUBLISH is the right to write to a channel. */
    public static long getChannelPermissions(EnumSet<nChannelStorePermission> permissions) {
        return permissions.contains(nChannelStorePermission.PUBLISH) ? nStorePermission.WRITE : 0L;
    }

    /** PUSH is the right to write to a queue. */
    public static long getQueuePermissions(EnumSet<nQueueStorePermission> permissions) {
        return permissions.contains(nQueueStorePermission.PUSH) ? nStorePermission.WRITE : 0L;
    }
}
