/*
 * Adapts a transport to the event monitor interface by delegating to a SAGUMRecorder that it
 * creates and owns for its whole life. Before each monitor is added, the target type and name are
 * chosen: they come from the operation's transaction fields when an operation defines a target,
 * and from the transport's recording settings otherwise. Removing a monitor stops its recording
 * first, and dispose releases the recorder.
 */
package com.hcl.onetestapi.wm.um.recording;

import com.ghc.a3.a3core.SecurityContext;
import com.ghc.config.Config;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.MonitorEventListener;
import com.ghc.eventmonitor.MonitorableEventSource;
import com.hcl.onetestapi.wm.um.SAGUMTransport;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;

import java.util.logging.Level;

public final class SAGUMTransportWrapperMonitorableEventSource implements MonitorableEventSource
{
    private final SAGUMTransport sagumTransport;
    private final SAGUMRecorder sagumRecorder;

    public SAGUMTransportWrapperMonitorableEventSource(SAGUMTransport transport)
    {
        this.sagumTransport = transport;
        this.sagumRecorder = new SAGUMRecorder(transport);
    }

    /**
     * Picks the target, checks that the transport is available, then registers with the recorder.
     * A null or UNKNOWN direction becomes REQUEST, which is not a receiving direction, so the
     * publish target keys are used. SUBSCRIBE or REPLY selects the subscribe target keys instead.
     */
    @Override
    public void addMonitor(String configId, Config config, MonitorEventListener listener, DirectionType direction, SecurityContext securityContext) throws EventMonitorException
    {
        DirectionType _direction = direction;
        String target, targetType;
        target = targetType = null;

        if ( _direction == null || DirectionType.UNKNOWN.equals(_direction)){
            _direction = DirectionType.REQUEST;
        }

        if ( SAGUMRecordingUtil.isOperationDefined(config)){

            if ( SAGUMRecordingUtil.isReceptionDirection(_direction)){
                targetType = SAGUMRecordingUtil.getOperationTransactionValue(config, "SubscribeTarget");
                target = SAGUMRecordingUtil.getOperationTransactionValue(config, "SubscribeTargetName");
            }else{
                targetType = SAGUMRecordingUtil.getOperationTransactionValue(config, "PublishTarget");
                target = SAGUMRecordingUtil.getOperationTransactionValue(config, "PublishTargetName");
            }
        }else{
            targetType = SAGUMRecordingUtil.getTransportRecordingValue(sagumTransport,"RecordingTargetType");
            target = SAGUMRecordingUtil.getTransportRecordingValue(sagumTransport,"RecordingTargetName");
        }

        // The availability check runs only after the target is chosen, and an unavailable
        // transport fails before the recorder is touched, so nothing needs to be cleaned up.
        if (!sagumTransport.isAvailable())
        {
            throw new EventMonitorException(configId, GHMessages.SAGUMTransport_unavailableTransportException +
                    sagumTransport.getAvailabilityError(), null);
        }

        try
        {
            sagumRecorder.addMonitor(configId, config, listener, _direction, targetType, target);
        }
        catch (Throwable t)
        {
            // Cleans up any partial registration before the failure is reported, so a failed add
            // does not leave a monitor registered under this configId.
            removeMonitor(configId);
            throw new EventMonitorException(configId, t.getLocalizedMessage(), t);
        }

    }

    /**
     * If stopping the recording fails, the error is only logged, and the monitor is still removed
     * from the recorder; the recorder's removal result is what this method returns.
     */
    @Override
    public boolean removeMonitor(String configId) throws EventMonitorException
    {
        try
        {
            sagumRecorder.stopRecording(configId);
        }
        catch (Throwable t)
        {
            SAGUMLogger.getLogger().log(Level.WARNING, t.getMessage(), t);
        }

        return sagumRecorder.removeMonitor(configId);
    }

    @Override
    public String getMonitorSourceType()
    {
        return "sagum_transport";
    }

    @Override
    public void dispose()
    {
        sagumRecorder.dispose();
    }
}
