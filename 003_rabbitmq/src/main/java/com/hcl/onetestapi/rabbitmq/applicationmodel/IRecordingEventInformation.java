/*
 * Pairs a monitor id with the listener recorded events go to.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

import com.ghc.eventmonitor.MonitorEventListener;

public interface IRecordingEventInformation {

        String getMonitorId();

        MonitorEventListener getListener();

}
