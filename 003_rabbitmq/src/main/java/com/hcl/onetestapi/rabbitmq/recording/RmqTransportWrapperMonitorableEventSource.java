package com.hcl.onetestapi.rabbitmq.recording;

import com.ghc.a3.a3core.SecurityContext;
import com.ghc.config.Config;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.MonitorEventListener;
import com.ghc.eventmonitor.MonitorableEventSource;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.RmqTransport;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.QueueFactory;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.utils.ExceptionUtil;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;

import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;

/**
 * The <code>RmqTransportWrapperMonitorableEventSource</code> is the implementation
 *  of the <code>MonitorableEventSource</code>for the purpose of recording studio feature (working for the Rabbit transport).<br>
 */
public final class RmqTransportWrapperMonitorableEventSource implements MonitorableEventSource {

    /** the transport to associated to this monitor Event source */
    private RmqTransport transport = null;

    /** the recorder for this monitor event source. */
    private AbstractRmqRecorder recorder = null;

    /** represent the source type for the monitor. */
    private static final String MONITORABLE_SOURCE_TYPE = "_com.hcl.onetestapi.rabbitmq";

    /**
     * This method gets the transport.
     *
     * @return the transport.
     */
    private RmqTransport getTransport() {
        return transport;
    }

    /**
     * This method gets the recorder.
     *
     * @return an instance of recorder.
     */
    private AbstractRmqRecorder getRecorder() {
        return recorder;
    }

    /**
     *
     * Constructor receiving as parameter a transport to which this monitor source belong to.
     *
     * @param transportTarget   an instance of the transport.
     */
    public RmqTransportWrapperMonitorableEventSource(RmqTransport transportTarget) {
        super();
        transport = transportTarget;
        // The recorder is always an RmqProxyRecorder bound to the same transport, and both fields
        // are assigned only here.
        recorder = new RmqProxyRecorder(transportTarget);
    }

    /**
     * @return an instance of IQueue built from the transport.
     */
    private IQueue getRecordedQueue() {
        final boolean WITH_SUFFIX = true;
        // The true flag adds the recording suffix; this is the queue the recorder listens on.
        return QueueFactory.createQueueFromRecordingInfo(getTransport().saveMonitorState(), WITH_SUFFIX);
    }

    /**
     * @return an instance of IQueue built from the transport.
     */
    private IQueue getQueueWithoutSuffix() {
        final boolean WITHOUT_SUFFIX = false;
        // The same recording info without the suffix, giving the queue that recorded messages are
        // forwarded to.
        return QueueFactory.createQueueFromRecordingInfo(getTransport().saveMonitorState(), WITHOUT_SUFFIX);
    }

    /*
     * (non-Javadoc)
     * @see com.ghc.eventmonitor.MonitorableEventSource#addMonitor(java.lang.String, com.ghc.config.Config,
     * com.ghc.eventmonitor.MonitorEventListener, com.ghc.eventmonitor.DirectionType, com.ghc.a3.a3core.SecurityContext)
     */
    public void addMonitor(final String monitorId, Config config, final MonitorEventListener listener, final DirectionType direction, final SecurityContext securityContext) throws EventMonitorException {

        // Fail before any queue is built or recorder touched; the message appends the transport's
        // own availability error.
        if (!getTransport().isAvailable()) {
            throw new EventMonitorException(monitorId, GHMessages.RmqTransport_unavailableTransportException + getTransport().getAvailabilityError(), null);
        }
        // take the config saved from selected operation monitor
        if (config.getChild("amq091_Parameter_Fields") != null) {
            // From here on config is the nested parameter node, so the routing key and subscribe
            // queue checks below look inside it.
            config = config.getChild("amq091_Parameter_Fields");
        }

        // Get the queue to record
        // It has to be sort by differents operation monitor and topics monitor
        // 1 - case with the operation monitor --> routing key or queue exist
        // 2 - case for all the queue --> without routing key and queue
        //
        IQueue recordQueue;
        IQueue subscribeQueue;
        if (isOperationConfigurationBasedConfiguration(config)) {
            // A REPLY direction is rejected before any queue is built.
            checkConfiguration(monitorId, direction);
            // Any direction other than SUBSCRIBE builds both queues from the publish parameters.
            boolean isSubscribeOp = isConfiguration(direction, DirectionType.SUBSCRIBE);
            try {
                // The recorded queue carries the suffix and the transport creation fields; the
                // subscribe queue carries neither.
                recordQueue = getRecordedQueue(config, getTransport().saveMonitorState(), isSubscribeOp);
                subscribeQueue = getInitialQueueWithoutSuffix(config, getTransport().saveMonitorState(), isSubscribeOp);
                // An empty recorded queue name is refused before the recorder is touched, so no
                // monitor is registered for it.
                if (StringUtils.isEmpty(recordQueue.getName())) {
                    throw new EventMonitorException(GHMessages.RmqRecording_noQueueNameWasSpecified);
                }
                try {
                    // Order matters: the monitor must be registered before recording starts. On
                    // any Throwable, including Errors, it is removed again so no half-started
                    // entry remains.
                    getRecorder().addMonitor(monitorId, config, listener, recordQueue, subscribeQueue);
                    getRecorder().startRecording(monitorId, config, listener);

                } // in case the monitor fails to start for any reason, remove the freshly added monitor and re-throw
                catch (final Throwable ex) {
                    removeMonitor(monitorId);
                    // throwThis always throws, so execution never continues past this catch.
                    throwThis(monitorId, ex);
                }
            } catch (GHException e) {
                // Failures while building the queues are wrapped in the same "unable to start
                // recording" message.
                throwThis(monitorId, e);
            }
        } else {
            // the queues come from the transport's recording configuration, recorded one with suffix, forwarded one without
            recordQueue = getRecordedQueue();
            subscribeQueue = getQueueWithoutSuffix();
            if (StringUtils.isEmpty(recordQueue.getName())) {
                throw new EventMonitorException(monitorId, GHMessages.RmqTransport_noQueueNameWasSpecified);
            }
            try {
                getRecorder().addMonitor(monitorId, config, listener, recordQueue, subscribeQueue);
                getRecorder().startRecording(monitorId, config, listener);
            } // in case the monitor fails to start for any reason, remove the freshly added monitor and re-throw
            catch (final Throwable ex) {
                removeMonitor(monitorId);
                throwThis(monitorId, ex);
            }
        }
    }

    /**
     * This method creates a EventMonitorException from an throwable.
     *
     * @param monitorId     the monitorId
     * @param ex    the exception
     * @throws EventMonitorException the thrown exception.
     */
    private void throwThis(final String monitorId, final Throwable ex) throws EventMonitorException {
        String message = ExceptionUtil.messageException(ex);
        // The cause's text is bound into a fixed message, and the original throwable is kept as
        // the cause.
        throw new EventMonitorException(monitorId, GHMessages.bind(GHMessages.RmqTransport_unableStartRecordingException, message), ex);
    }

    /**
     * @param monitorId     the monitorId
     * @param direction the direction
     * @throws EventMonitorException thrown exception.
     */
    private void checkConfiguration(String monitorId, DirectionType direction) throws EventMonitorException {
        // A null direction passes this check; only REPLY is refused.
        if (direction != null && direction.equals(DirectionType.REPLY)) // the reply direction is not supported for monitors
        {
            throw new EventMonitorException(monitorId, GHMessages.RMQRecording_ReplyDirectionIsNotSupportedforMonitor, null);
        }
    }

    /**
     * @param direction the direction
     * @param model     the model
     * @return the value of the test.
     */
    private boolean isConfiguration(DirectionType direction, DirectionType model) {
        return model.equals(direction);
    }

    /**
     * @param config                    instance of the recording transport config
     * @param RecordingTransportConfig  recording transport config
     * @param isSubscribeConfig         indication whether the parameters are taken from the subscribe configuration
     * @return an instance of IQueue built from the transport's configuration.
     * @throws GHException the GHException
     */
    private IQueue getInitialQueueWithoutSuffix(Config config, Config RecordingTransportConfig, boolean isSubscribeConfig) throws GHException {
        // The initial queue is the plain name: no suffix and no transport creation fields.
        boolean addTheSuffix = false;
        boolean updateWithTransportCreationFields = false;
        if (isSubscribeConfig) {
            return QueueFactory.createQueueWithRecordingInfoFromSubscribe(config, RecordingTransportConfig, addTheSuffix, updateWithTransportCreationFields);
        }
        return QueueFactory.createQueueWithRecordingInfo(config, RecordingTransportConfig, addTheSuffix, updateWithTransportCreationFields);
    }

    /**
     * @param qMonitorConfig    the monitor configuration
     * @param RecordingTransportConfig the recording transport configuration
     * @param isSubscribeConfig indication on whether the parameters are taken from the subscribe configuration
     * @return an instance of IQueue built from the transport's configuration.
     * @throws GHException instance of GHException
     */
    private IQueue getRecordedQueue(Config qMonitorConfig, Config RecordingTransportConfig, boolean isSubscribeConfig) throws GHException {
        // The recorded queue gets the suffix and is completed with creation fields from the
        // transport's recording config.
        boolean addTheSuffix = true;
        boolean updateWithTransportCreationFields = true;
        if (isSubscribeConfig) {
            return QueueFactory.createQueueWithRecordingInfoFromSubscribe(qMonitorConfig, RecordingTransportConfig, addTheSuffix, updateWithTransportCreationFields);
        }
        return QueueFactory.createQueueWithRecordingInfo(qMonitorConfig, RecordingTransportConfig, addTheSuffix, updateWithTransportCreationFields);
    }

    /*
     * (non-Javadoc)
     * @see com.ghc.eventmonitor.MonitorableEventSource#removeMonitor(java.lang.String)
     */
    public boolean removeMonitor(final String monitorId) throws EventMonitorException {

        try {
            // A stop failure is only logged, so the monitor is always removed from the recorder.
            // addMonitor relies on this for its rollback.
            getRecorder().stopRecording(monitorId);

        } catch (final Throwable ex) {
            RmqLogger.getLogger().log(Level.WARNING, ex.getMessage(), ex);
        }
        // The result is whatever the recorder reports for removing this monitor id.
        return getRecorder().removeMonitor(monitorId);
    }

    /*
     * (non-Javadoc)
     * @see com.ghc.eventmonitor.MonitorableEventSource#getMonitorSourceType()
     */
    public String getMonitorSourceType() {
        return MONITORABLE_SOURCE_TYPE;
    }

    /**
     * This method is invoked by the framework to release any resources held by this monitorable event source. The monitorable event source should not be reused after this method
     * is invoked.
     */
    public void dispose() {
        // After this the source must not be reused; the recorder is disposed with it.
        getRecorder().dispose();
    }

    /**
     * Return <code>true</code> if the config has a publish routing key or a subscribe queue, i.e. comes from an operation monitor.
     *
     * @param config the monitor config
     * @return true if is OMonitor config
     */
    protected static final boolean isOperationConfigurationBasedConfiguration(Config config) {

        // Presence alone decides: either key being non-null marks the config as coming from an
        // operation monitor.
        boolean hasSuchConfPublish = RmqRecordingUtils.routingKeyParameterExist(config);
        boolean hasSuchConfSubscribe = RmqRecordingUtils.subscribeQueueParameterExist(config);
        if (!hasSuchConfPublish && !hasSuchConfSubscribe) {

            return false;
        }

        return true;
    }
}
