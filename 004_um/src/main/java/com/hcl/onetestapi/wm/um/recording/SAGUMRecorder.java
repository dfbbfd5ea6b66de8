package com.hcl.onetestapi.wm.um.recording;

import com.ghc.config.Config;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.MonitorEventListener;
import com.hcl.onetestapi.wm.um.SAGUMTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The class that saves the currently running recorder for the transport. This
 * class is needed for managing the proxies that were being created
 */
class SAGUMRecorder {
    // The Map should be by default of ConcurrentMap, since it will manage a List
    private final Map<String, List<SAGUMMonitor>> sagumMonitorMap = new ConcurrentHashMap<String, List<SAGUMMonitor>>();
    /**
     * Every map and list access in this class holds the map's lock. The lists are plain ArrayLists
     * guarded only by that lock.
     */
    private final SAGUMTransport sagumTransport;

    SAGUMRecorder(SAGUMTransport transport) {
	super();
	this.sagumTransport = transport;
    }

    /**
     * Stops every monitor and forgets all ids, so a later addMonitor starts with a fresh list.
     */
    void dispose() {
	synchronized (this.sagumMonitorMap) {
	    for (Map.Entry<String, List<SAGUMMonitor>> entry : this.sagumMonitorMap.entrySet()) {
		// Stop all the current recording events running
		List<SAGUMMonitor> monitorList = entry.getValue();
		for (SAGUMMonitor monitor : monitorList) {
		    monitor.stop();
		}
		monitorList.clear();
	    }

	    // Delete all references of the Monitor
	    this.sagumMonitorMap.clear();
	}
    }

    /**
     * Remove all the monitors associated with a monitor identifier.
     * 
     * @param monitorId
     *            the monitor identifier to stop/remove the recording for
     * @return <code>true</code> the monitor was successfully found and removed, <code>false</code> otherwise
     */
    boolean removeMonitor(final String monitorId) {
	synchronized (this.sagumMonitorMap) {
	    List<SAGUMMonitor> monitorList = this.sagumMonitorMap.get(monitorId);

	    // Ignore if does not exist the EventId
	    if (monitorList == null) {
		return false;
	    }

	    // Delete the monitors of all the outputs (connections)
	    for (SAGUMMonitor monitor : monitorList) {
		monitor.stop();
	    }
	    // Because every access runs under this lock, the removed value is the list fetched above.
	    // The result is therefore true whenever the id was present.
	    monitorList.clear();

	    // Deleting the reference and flag if it was successful
	    return this.sagumMonitorMap.remove(monitorId) == monitorList;
	}

    }

    /**
     * Stop recording for the monitor with the provided id. If the monitor is not
     * being recorded or does not exist then this call has no effect.
     * 
     * @param monitorId
     *            the monitor identifier to stop recording for
     */
    void stopRecording(final String monitorId) {
	synchronized (this.sagumMonitorMap) {

	    List<SAGUMMonitor> sagumMonitorList = this.sagumMonitorMap.get(monitorId);

	    // Ignore if does not exist the EventId
	    if (sagumMonitorList == null) {
		return;
	    }

	    // Delete the monitors managed by the map but keep indicated the
	    // monitoringTarget
	    for (SAGUMMonitor monitor : sagumMonitorList) {
		monitor.stop();
	    }

	    // Keeps the first monitor, stopped, so the id stays mapped. addMonitor for that same
	    // target name then returns early and does not restart it, while other targets get new
	    // monitors.
	    while (sagumMonitorList.size() > 1) {
		// Remove all monitors until only one instance remains
		// But keep the EventId
		sagumMonitorList.remove(1); // Remove the second in the list
	    }
	}
    }

    /**
     * Add a monitor for an EventId.
     * 
     * @param monitorId
     *            the event id
     * @param monitorConfig
     *            the transport configuration
     * @param monitorEventListener
     *            the listener for notifications of monitor data
     * @param currentDirection
     *            the direction which should be monitored (SENT or RECEIVED)
     */
    void addMonitor(final String monitorId, final Config monitorConfig, final MonitorEventListener monitorEventListener,
	    final DirectionType currentDirection, final String targetType, final String targetName) {
	// targetName must be non-null. Duplicates are detected by target name only, whatever the type
	// or direction.
	synchronized (sagumMonitorMap) {
	    List<SAGUMMonitor> sagumMonitorList = this.sagumMonitorMap.get(monitorId);

	    // Ignore if does not exist the EventId, create new pair
	    if (sagumMonitorList == null) {
		sagumMonitorList = new ArrayList<SAGUMMonitor>();
		this.sagumMonitorMap.put(monitorId, sagumMonitorList); // Cache to
								       // the
								       // Monitor
		// map
	    }

	    // Scanning the current list of target
	    // starts a new one
	    for (SAGUMMonitor monitor : sagumMonitorList) {
		if (targetName.equals(monitor.getTargetName())) {
		    // Already contain target name ... ignore this request
		    return;
		}
	    }

	    // Does not host this target ... its monitor is not
	    // running,
	    // Starts a new monitor for this element
	    final SAGUMMonitor monitorShield = new SAGUMMonitor(this, monitorId, this.sagumTransport, monitorConfig,
		    monitorEventListener, currentDirection, targetType, targetName);
	    sagumMonitorList.add(monitorShield);
	    // Started while holding the lock, and reply monitors added from a consumer callback wait
	    // for this lock. A monitor whose start fails still stays in the list.
	    monitorShield.start();
	}
    }
}
