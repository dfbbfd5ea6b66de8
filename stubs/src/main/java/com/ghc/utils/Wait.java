// Stand-in for the host program's API (com.ghc.*): how long a blocking call may wait: a time, or for ever; it can be cancelled.
package com.ghc.utils;

public class Wait {
    public static final long FOREVER = -1;

    private final long deadline;
    private volatile boolean cancelled;

    /** Waits the given milliseconds, or for ever when given {@link #FOREVER}. */
    public Wait(long millis) {
        this.deadline = millis == FOREVER ? FOREVER : System.currentTimeMillis() + millis;
    }

    public boolean isForever() {
        return deadline == FOREVER;
    }

    /** Milliseconds left, 0 once the time is up. */
    public long remaining() {
        return isForever() ? Long.MAX_VALUE : Math.max(0, deadline - System.currentTimeMillis());
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
