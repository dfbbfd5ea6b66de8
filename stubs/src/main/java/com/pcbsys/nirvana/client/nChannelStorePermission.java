// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: the permissions asked for on a channel.
package com.pcbsys.nirvana.client;

public enum nChannelStorePermission {
    PUBLISH
}
