// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: names the channel or queue a session looks for.
package com.pcbsys.nirvana.client;

public class nChannelAttributes {
    private String name;

    public nChannelAttributes() throws nIllegalArgumentException {
    }

    public void setName(String name) throws nIllegalArgumentException {
        if (name == null || name.isBlank()) {
            throw new nIllegalArgumentException("A channel name must not be empty");
        }
        this.name = name;
    }

    String getName() {
        return name;
    }
}
