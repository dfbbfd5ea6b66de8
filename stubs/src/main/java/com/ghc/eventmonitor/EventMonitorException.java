// Stand-in for the host program's API (com.ghc.*): a monitor that cannot start or stop.
package com.ghc.eventmonitor;

public class EventMonitorException extends Exception {
    private static final long serialVersionUID = 1L;

    public EventMonitorException(String message) {
        this(null, message, null);
    }

    public EventMonitorException(String monitorId, String message) {
        this(monitorId, message, null);
    }

    public EventMonitorException(String monitorId, String message, Throwable cause) {
        super(message, cause);
    }
}
