// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: an invalid argument to a base helper.
package com.pcbsys.nirvana.base;

public class nIllegalArgumentException extends RuntimeException {
    public nIllegalArgumentException(String message) {
        super(message);
    }
}
