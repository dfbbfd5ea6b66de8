// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: the in-process realm behind it, which the host side (the example, the tests) starts and administers.
package com.pcbsys.nirvana.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A realm exists at its URL from start() to stop(); sessions to a URL where none runs fail to connect.
 * Its channels, queues and data groups are made by its administrator; clients only find them.
 */
public final class InProcessRealm {
    private static final Map<String, InProcessRealm> RUNNING = new ConcurrentHashMap<>();

    private final String url;
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final Map<String, Queue> queues = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    final Set<nSession> sessions = ConcurrentHashMap.newKeySet();
    private final AtomicLong lastEventId = new AtomicLong();

    private InProcessRealm(String url) {
        this.url = url;
    }

    /** Starts a realm at protocol://host:port (nsp, nhp, nsps or nhps). */
    public static synchronized InProcessRealm start(String url) {
        String key = nSessionAttributes.normalise(url);
        if (RUNNING.containsKey(key)) {
            throw new IllegalStateException("A realm already runs at " + key);
        }
        InProcessRealm realm = new InProcessRealm(key);
        RUNNING.put(key, realm);
        return realm;
    }

    /** Stops the realm: its sessions are disconnected and its destinations are gone. */
    public void stop() {
        RUNNING.remove(url, this);
        for (nSession session : sessions) {
            session.lost();
        }
    }

    public InProcessRealm createChannel(String name) {
        channels.putIfAbsent(name, new Channel(name));
        return this;
    }

    public InProcessRealm createQueue(String name) {
        queues.putIfAbsent(name, new Queue(name));
        return this;
    }

    public InProcessRealm createDataGroup(String name) {
        groups.putIfAbsent(name, new Group(name));
        return this;
    }

    static InProcessRealm at(String url) {
        return RUNNING.get(url);
    }

    Channel channel(String name) throws nChannelNotFoundException {
        Channel channel = name == null ? null : channels.get(name);
        if (channel == null) {
            throw new nChannelNotFoundException("Channel " + name + " not found on " + url);
        }
        return channel;
    }

    Queue queue(String name) throws nChannelNotFoundException {
        Queue queue = name == null ? null : queues.get(name);
        if (queue == null) {
            throw new nChannelNotFoundException("Queue " + name + " not found on " + url);
        }
        return queue;
    }

    List<Group> groups(String prefix) {
        List<Group> found = new ArrayList<>();
        for (Group group : groups.values()) {
            if (prefix == null || group.name.startsWith(prefix)) {
                found.add(group);
            }
        }
        return found;
    }

    /** Stores a copy of the event under a new id; the copy is what subscribers get copies of. */
    nConsumeEvent store(nConsumeEvent event, String channel, String dataGroup, nSession from) {
        return event.stamp(lastEventId.incrementAndGet(), channel, dataGroup, from.getUsername());
    }

    /** One consumer's delivery thread: its events arrive in order, never on the sender's thread. */
    static final class Outlet {
        private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
            Thread t = new Thread(task, "realm-delivery");
            t.setDaemon(true);
            return t;
        });
        private boolean open = true;

        synchronized void send(Runnable delivery) {
            if (open) {
                thread.execute(() -> {
                    if (isOpen()) {
                        delivery.run();
                    }
                });
            }
        }

        synchronized boolean isOpen() {
            return open;
        }

        synchronized void close() {
            open = false;
            thread.shutdown();
        }
    }

    /** What a session holds on the realm (a subscription, a queue reader, its data stream), let go when it closes. */
    abstract static class Hold {
        final nSession session;
        final InProcessRealm realm;
        final Outlet outlet = new Outlet();

        Hold(nSession session) {
            this.session = session;
            this.realm = session.realm();
            session.holds.add(this);
        }

        void release() {
            session.holds.remove(this);
            outlet.close();
            detach();
        }

        abstract void detach();
    }

    /** Publish/subscribe: every subscriber whose selector matches gets its own copy. */
    final class Channel {
        final String name;
        final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

        Channel(String name) {
            this.name = name;
        }

        void publish(nConsumeEvent event, nSession from) {
            nConsumeEvent stored = store(event, name, null, from);
            for (Subscriber subscriber : subscribers) {
                if (subscriber.selector.matches(stored)) {
                    nConsumeEvent copy = stored.copy();
                    subscriber.outlet.send(() -> subscriber.listener.go(copy));
                }
            }
        }
    }

    static final class Subscriber extends Hold {
        final Channel channel;
        final nEventListener listener;
        final EventSelector selector;

        Subscriber(nSession session, Channel channel, nEventListener listener, EventSelector selector) {
            super(session);
            this.channel = channel;
            this.listener = listener;
            this.selector = selector;
        }

        @Override
        void detach() {
            channel.subscribers.remove(this);
        }
    }

    /**
     * Point to point: each event goes to one reader at a time, which takes it away by committing it;
     * the events a reader holds uncommitted go back when the reader or its session goes.
     */
    final class Queue {
        final String name;
        private final TreeMap<Long, nConsumeEvent> waiting = new TreeMap<>();
        private final List<nQueueAsyncTransactionReader> readers = new ArrayList<>();
        private int turn;

        Queue(String name) {
            this.name = name;
        }

        synchronized void push(nConsumeEvent event, nSession from) {
            nConsumeEvent stored = store(event, name, null, from);
            waiting.put(stored.getEventID(), stored);
            dispatch();
        }

        synchronized void add(nQueueAsyncTransactionReader reader) {
            readers.add(reader);
            dispatch();
        }

        synchronized void commit(nQueueAsyncTransactionReader reader, long eventId, boolean ackPrevious) {
            if (ackPrevious) {
                reader.inFlight.headMap(eventId, true).clear();
            } else {
                reader.inFlight.remove(eventId);
            }
            dispatch();
        }

        synchronized void remove(nQueueAsyncTransactionReader reader) {
            if (readers.remove(reader)) {
                for (nConsumeEvent event : reader.inFlight.values()) {
                    event.getAttributes().markRedelivered();
                    waiting.put(event.getEventID(), event);
                }
                reader.inFlight.clear();
                dispatch();
            }
        }

        /** Hands the waiting events, oldest first, to the readers in turn; expired ones are dropped. */
        private void dispatch() {
            long now = System.currentTimeMillis();
            for (Iterator<nConsumeEvent> it = waiting.values().iterator(); it.hasNext(); ) {
                nConsumeEvent event = it.next();
                if (event.isExpired(now)) {
                    it.remove();
                    continue;
                }
                for (int i = 0; i < readers.size(); i++) {
                    nQueueAsyncTransactionReader reader = readers.get((turn + i) % readers.size());
                    if (reader.canTake(event)) {
                        turn = (turn + i + 1) % readers.size();
                        it.remove();
                        reader.inFlight.put(event.getEventID(), event);
                        nConsumeEvent copy = event.copy();
                        reader.outlet.send(() -> reader.listener.go(copy));
                        break;
                    }
                }
            }
        }
    }

    /** A data group reaches the data streams added to it. */
    final class Group {
        final String name;
        final Set<nDataStream> members = ConcurrentHashMap.newKeySet();

        Group(String name) {
            this.name = name;
        }

        void write(nConsumeEvent event, nSession from) {
            nConsumeEvent stored = store(event, null, name, from);
            for (nDataStream stream : members) {
                stream.deliver(stored.copy());
            }
        }
    }
}
