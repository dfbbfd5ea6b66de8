// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client's session with a realm, and the destinations it finds there.
package com.pcbsys.nirvana.client;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Connected from init() until it is closed or its realm stops; a multiplexed session lives on its root's connection. */
public class nSession {
    private final nSessionAttributes attributes;
    private final nReconnectHandler handler;
    private final String user;
    private final nSession root;
    private final List<nSession> children = new CopyOnWriteArrayList<>();
    final Set<InProcessRealm.Hold> holds = ConcurrentHashMap.newKeySet();
    // One client object per destination name, as callers key their maps on them.
    private final Map<String, nChannel> channels = new ConcurrentHashMap<>();
    private final Map<String, nQueue> queues = new ConcurrentHashMap<>();
    private final Map<String, nDataGroup> groups = new ConcurrentHashMap<>();
    private volatile InProcessRealm realm;

    nSession(nSessionAttributes attributes, nReconnectHandler handler, String user, nSession root) {
        this.attributes = attributes;
        this.handler = handler;
        this.user = user;
        this.root = root;
    }

    public boolean isConnected() {
        return realm != null;
    }

    public String getUsername() {
        return user;
    }

    /** In-process nothing fails outside a call; a realm that stops is told to the reconnect handler. */
    public void addAsyncExceptionListener(nAsyncExceptionListener listener) {
    }

    /** Each subscriber, reader and stream already has its own delivery thread. */
    public void enableThreading(int threads) {
    }

    /** Connects, and returns the stream through which data-group events reach the listener. */
    public synchronized nDataStream init(nDataStreamListener listener) throws nSessionNotConnectedException {
        init();
        return new nDataStream(this, listener);
    }

    public synchronized void init() throws nSessionNotConnectedException {
        if (realm != null) {
            return;
        }
        InProcessRealm found = root != null ? root.realm : InProcessRealm.at(attributes.getUrl());
        if (found == null) {
            throw new nSessionNotConnectedException(root != null ? "The root session is not connected"
                : "Unable to connect to " + attributes.getUrl() + ": no realm is running there (connection refused)");
        }
        if (attributes.handshakeFails()) {
            throw new nSessionNotConnectedException("Unable to connect to " + attributes.getUrl()
                + ": the TLS handshake failed, no trust store was set to check the realm's certificate");
        }
        realm = found;
        found.sessions.add(this);
        if (root != null) {
            root.children.add(this);
        }
    }

    nSession multiplex() {
        return new nSession(attributes, null, user, this);
    }

    InProcessRealm realm() throws nSessionNotConnectedException {
        InProcessRealm connected = realm;
        if (connected == null) {
            throw new nSessionNotConnectedException("The session is not connected");
        }
        return connected;
    }

    public nChannel findChannel(nChannelAttributes attrs) throws nChannelNotFoundException, nSessionNotConnectedException {
        InProcessRealm connected = realm();
        return channels.computeIfAbsent(attrs.getName(), name -> new nChannel(this, connected.channel(name)));
    }

    public nQueue findQueue(nChannelAttributes attrs) throws nChannelNotFoundException, nSessionNotConnectedException {
        InProcessRealm connected = realm();
        return queues.computeIfAbsent(attrs.getName(), name -> new nQueue(this, connected.queue(name)));
    }

    /** The realm has no default data group: groups are made by its administrator. */
    public nDataGroup getDefaultDataGroup() throws nSessionNotConnectedException {
        realm();
        return null;
    }

    /** The data groups whose names start with the prefix. */
    public nDataGroup[] getDataGroups(String prefix) throws nSessionNotConnectedException {
        return realm().groups(prefix).stream()
            .map(group -> groups.computeIfAbsent(group.name, name -> new nDataGroup(this, group)))
            .toArray(nDataGroup[]::new);
    }

    public void writeDataGroup(nConsumeEvent event, nDataGroup group, boolean waitForAck) throws nSessionNotConnectedException {
        realm();
        group.store().write(event, this);
    }

    /** Lets go of everything the session holds, its multiplexed sessions included; closing twice does nothing. */
    synchronized void close() {
        InProcessRealm connected = realm;
        if (connected == null) {
            return;
        }
        realm = null;
        connected.sessions.remove(this);
        if (root != null) {
            root.children.remove(this);
        }
        for (nSession child : children) {
            child.close();
        }
        for (InProcessRealm.Hold hold : holds) {
            hold.release();
        }
    }

    /** The realm went away under the session. */
    void lost() {
        close();
        if (handler != null) {
            handler.disconnected(this);
        }
    }
}
