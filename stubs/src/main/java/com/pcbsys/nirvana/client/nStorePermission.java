// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: the permissions of one subject (user@host) on a destination.
package com.pcbsys.nirvana.client;

import com.pcbsys.nirvana.base.nIllegalArgumentException;

public final class nStorePermission {
    static final long WRITE = 1L << 1;
    static final long FULL = 1L << 62;

    private final long mask;

    private nStorePermission(long mask) {
        this.mask = mask;
    }

    public static nStorePermission createForUser(String subject, long mask) throws nIllegalArgumentException {
        if (subject == null || subject.indexOf('@') <= 0) {
            throw new nIllegalArgumentException("Subject must be user@host: " + subject);
        }
        return new nStorePermission(mask);
    }

    public boolean canWrite() {
        return (mask & WRITE) != 0;
    }

    public boolean hasFullPrivileges() {
        return (mask & FULL) == FULL;
    }
}
