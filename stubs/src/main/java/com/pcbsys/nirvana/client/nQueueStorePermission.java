// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: the permissions asked for on a queue.
package com.pcbsys.nirvana.client;

public enum nQueueStorePermission {
    PUSH
}
