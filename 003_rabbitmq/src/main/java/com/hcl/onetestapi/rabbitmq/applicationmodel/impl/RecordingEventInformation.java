/*
 * Holds the monitor id and the event listener that are handed to consumers during recording; the
 * id also tags the EventMonitorExceptions raised for that monitor.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.eventmonitor.MonitorEventListener;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingEventInformation;

public final class RecordingEventInformation implements IRecordingEventInformation{
    private String monitorId;
    private MonitorEventListener lst;
    
    public RecordingEventInformation(String id, MonitorEventListener lst) {
        this.monitorId = id;
        this.lst = lst;
    }
    @Override
    public String getMonitorId() {
        return this.monitorId;
    }
    @Override
    public MonitorEventListener getListener() {
        return this.lst;
    }

}
