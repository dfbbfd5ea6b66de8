/*
 * A recorder whose consumers use RecordedRootQueueBehaviorImpl, bound to the transport and to the
 * monitor's ID and listener. Recording begins when startRecording starts the consumer that
 * addMonitor stored; until then the consumer exists but is not started.
 */
package com.hcl.onetestapi.rabbitmq.recording;

import com.ghc.config.Config;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.MonitorEventListener;
import com.hcl.onetestapi.rabbitmq.RmqTransport;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IProxyRecordedQueueBehavior;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.RecordedRootQueueBehaviorImpl;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.RecordingEventInformation;
import com.hcl.onetestapi.rabbitmq.utils.ExceptionUtil;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;

import java.io.IOException;
import java.util.logging.Level;

/**
 * A real time rmq proxy recorder 
 * 
 *
 */
final class RmqProxyRecorder extends AbstractRmqRecorder
{
  public RmqProxyRecorder(RmqTransport transport)
  {
    super(transport);
  }

  @Override
  public void startRecording(  String monitorID, Config configuration, MonitorEventListener mel) throws EventMonitorException
  {
    // With no consumer for the ID, because addMonitor was never called or removeMonitor already
    // ran, this returns without error and nothing starts.
    IConsumer cons = super.getConsumer( monitorID);
    if (cons != null) {
      try {
        cons.start();
      }
      catch( IOException e)
      {
        // The failure is logged at SEVERE and then rethrown as an EventMonitorException carrying
        // the monitor ID, so the caller learns that recording did not begin.
        RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        throw new EventMonitorException( monitorID, ExceptionUtil.messageException( e));
      }
    }
  }

  @Override
  protected IProxyRecordedQueueBehavior createRecordedQueueBehavior( String monitorID,
                                                                          MonitorEventListener monitorEventListener)
  {
    // Builds its own RecordingEventInformation, separate from the one addMonitor passes to
    // getNewConsumer, though both carry the same ID and listener.
    return new RecordedRootQueueBehaviorImpl(  getTransport(), new RecordingEventInformation( monitorID, monitorEventListener));
  }
}
