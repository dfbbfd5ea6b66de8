/*
 * Tracks RabbitMQ queue recordings per monitor ID. For each ID it keeps a listener, one root
 * consumer on the recorded queue, any further consumers that root consumer reports, and a
 * collector of temporary broker objects. addMonitor builds and stores the root consumer without
 * starting it, using a behavior supplied by the subclass; the subclass's startRecording looks that
 * consumer up, so addMonitor must come first. stopRecording closes the consumers and deletes
 * collected objects, removeMonitor does that and then forgets the ID, and dispose does the same
 * for every ID. One set of reply queue names is shared by all monitors.
 */
package com.hcl.onetestapi.rabbitmq.recording;

import com.ghc.config.Config;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.MonitorEventListener;
import com.hcl.onetestapi.rabbitmq.RmqFormatter;
import com.hcl.onetestapi.rabbitmq.RmqTransport;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConnection;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IProxyRecordedQueueBehavior;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.DeleteCollectorImpl;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.RecordingConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.RecordingEventInformation;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/**
 * The common behavior for recording events in rabbitmq data structures .
 * 
 *
 */
abstract class AbstractRmqRecorder
{
  /**
   * Not keyed by monitor ID: the same set is handed to every consumer built by addMonitor, and
   * only dispose empties it, so removeMonitor leaves names gathered for other monitors in place.
   */
  private final Set< String >                                        replyQueues               =  new HashSet<>();
  private final Map< String, MonitorEventListener >                  monitorEventListeners     =  new ConcurrentHashMap<>();
  /**
   * Holds one root consumer per monitor ID, and also serves as the index that
   * checkQueueAlreadyMonitored scans to refuse a second monitor on a queue. Values are never null,
   * because ConcurrentHashMap rejects null values.
   */
  private final Map< String, IConsumer>                              monitorRootConsumers      =  new ConcurrentHashMap<>();
  private final Map< String, ITemporaryObjectsCollector >            collectorObjects           =  new ConcurrentHashMap<>();
  /**
   * Each list is created lazily by the consumer-collector callback in addMonitor, the first time
   * the root consumer reports a new consumer for that monitor.
   */
  private final Map< String, List< IConsumer > >                     monitorReplyConsumers     =  new ConcurrentHashMap<>();  
  
  private RmqTransport transport;


  protected final RmqTransport getTransport()
  {
    return transport;
  }
  
  public AbstractRmqRecorder(RmqTransport transport)
  {
    this.transport = transport;
  }
  
  
  /**
   * Builds the root consumer that reads the target queue and forwards to toForwardTo, then records
   * it under monitorID. It does not start the consumer; a subclass does that in startRecording.
   */
  public final void addMonitor( final String monitorID,
                                final Config configuration,
                                final MonitorEventListener mel, 
                                final IQueue target,
                                final IQueue toForwardTo) throws EventMonitorException
  {

    // Only a non-empty queue name can count as a duplicate, so two monitors on queues with empty
    // names are both accepted.
    if (checkQueueAlreadyMonitored( target.getName()))
    {
      String name  =  StringUtil.isEmpty( target.getName()) ? StringUtil.EMPTY : target.getName(); 
      String msg = GHMessages.bind( GHMessages.RmqRecording_theQueueIsAlreadyMonitored, name);
      throw new EventMonitorException( monitorID, msg);
    }
    
    
    // The listener is stored before the connection and consumer are created, so if either step
    // throws, this entry stays until removeMonitor or dispose clears it.
    monitorEventListeners.put( monitorID, mel); 
    IConnection connection = getTransport().getAndCreateAsRequiredConnection();
    
    IProxyRecordedQueueBehavior behavior = createRecordedQueueBehavior(monitorID, mel);
    
    // The root consumer calls this for each consumer it creates. Non-null consumers go into this
    // monitor's reply list, so that stopRecording and dispose close them along with the root
    // consumer.
    IProxyRecordedQueueBehavior.IConsumerCollector localConsumerCollector = new IProxyRecordedQueueBehavior.IConsumerCollector() 
    {
     @Override
     public void hasCreatedConsumer( final IConsumer consumer)
     {
        if (consumer != null) {
          List<IConsumer> consumers = monitorReplyConsumers.get( monitorID);
          if (consumers != null) {
            consumers.add( consumer);
          }else {
            consumers = new ArrayList<>();
            consumers.add( consumer);
            monitorReplyConsumers.put( monitorID, consumers);
          }
        }
      }
    };
      
    // Collects temporary broker objects made during recording; deleteObjects later passes them to
    // the connection for deletion.
    ITemporaryObjectsCollector dynamicObjectsCollector = new DeleteCollectorImpl();
    
    
    
    IConsumer.IAction action = IConsumer.NO_ACTION;
    // Every message on the target matches (ALWAYS_MATCH_CRITERIA) and no per-message action runs.
    // The recording suffix is taken from the transport's settings.
    IRecordingConsumerInformation info = new RecordingConsumerInformation(target, toForwardTo, 
                                           IMessageCriteria.ALWAYS_MATCH_CRITERIA,
                                           new RmqFormatter(),  
                                           RmqRecordingUtils.getRecordingSuffix( getTransport()),                                                    
                                            action);
    
    IConsumer cons = connection.getNewConsumer (  info,
                                                       new  RecordingEventInformation(monitorID, mel),
                                                       behavior,
                                                       localConsumerCollector,
                                                       dynamicObjectsCollector,
                                                       replyQueues
                                                      );
    
    // The consumer and collector are stored only after getNewConsumer returns, so a failed
    // creation leaves neither entry behind.
    monitorRootConsumers.put( monitorID, cons);
    collectorObjects.put( monitorID, dynamicObjectsCollector);
    
  }
  
 

  /**
   * A linear scan comparing the name with each root consumer's queue name; the cost grows with the
   * number of active monitors.
   */
  private boolean checkQueueAlreadyMonitored( String name)
  {
    if (StringUtil.isEmpty( name)) {
      return false;
    }
    for (IConsumer consumer : monitorRootConsumers.values()) {
      if (name.equals( consumer.getQueueName())){
        return true;
      } 
    }
    
    return false;
  }

  /**
   * Called once per addMonitor, before the consumer is created, and the result is passed to
   * getNewConsumer.
   */
  protected abstract IProxyRecordedQueueBehavior createRecordedQueueBehavior( String monitorID, MonitorEventListener mel);
  
  /**
   * Clean up resources
   */
  public void dispose()
  {
    // Closes root consumers first, then reply consumers, then deletes temporary objects, and only
    // then clears the maps. Each close or delete logs its own failure, so one broken consumer does
    // not stop the rest from being released.
    monitorRootConsumers.forEach( (k,v) -> disposeC(v));
    monitorReplyConsumers.forEach( (k,v) -> disposeList(v));
    
    collectorObjects.forEach( (k,v) -> deleteObjects( v));
    
    //clean up 
    collectorObjects.clear();
    
    //clean up 
    monitorReplyConsumers.clear();
    
    //clean up 
    monitorRootConsumers.clear();
    
    //clean up 
    monitorEventListeners.clear();
    
    //clean up 
    replyQueues.clear();
  }

  /**
   * Accepts null because stopRecording passes whatever the map holds for the ID. Deletion goes
   * through a connection that is created if none exists, and any failure is logged as a warning
   * rather than thrown.
   */
  private void deleteObjects( ITemporaryObjectsCollector v) 
  {
    if (v != null) {
      ITemporaryObjectsCollector.ITemporaryObject[] all = v.getToBeDeleted();
      try {
        getTransport().getAndCreateAsRequiredConnection().deleteAllTheRemainingExecutionObjects( all);
      }
      catch (Exception e) {
        RmqLogger.getLogger().log( Level.WARNING, e.getMessage(), e); 
      }
    }
 
  }

  private void disposeList( List<IConsumer> lst)
  {
    if (lst != null) {
      for (IConsumer c : lst) {
         disposeC( c); 
      }
     
    } 
  }

  /**
   * No null check is needed here: root consumers cannot be null in a ConcurrentHashMap, and the
   * collector callback never adds a null consumer to a reply list.
   */
  private void disposeC( IConsumer c)
  {
    try{ 
        c.close();
     }
    catch (Exception e) {
      RmqLogger.getLogger().log( Level.WARNING, e.getMessage(), e);
    }
  }



  /**
   * Remove the subscription
   * @param monitorID  -  the identifier
   * @return always true
   */
  public final boolean removeMonitor( final String monitorID) 
  {
    // Every lookup in stopRecording tolerates a missing entry, so an unknown ID gets no error and
    // the method still returns true. Resources are closed before the map entries that reference
    // them are dropped.
    stopRecording(monitorID) ; 
    cleanUP( monitorID);
    return true;
  }
  
  /**
   * Removes the four per-ID entries; the shared replyQueues set is left untouched.
   */
  private void cleanUP( String monitorID)
  {
    //kill old resources
    monitorEventListeners.remove( monitorID);
    monitorRootConsumers.remove( monitorID);
    monitorReplyConsumers.remove( monitorID);
    
    
    collectorObjects.remove( monitorID);
  }
  
  /**
   * Returns null for an ID that was never added or has already been removed.
   */
  protected final IConsumer getConsumer( String id)
  {
    return monitorRootConsumers.get( id);
  }
  
  
  /**
   * Start the real asynchronous subscription 
   * @param monitorID
   * @throws EventMonitorException 
   */
  public abstract void startRecording( final String monitorID, final Config configuration, final MonitorEventListener mel) throws EventMonitorException;

  /**
   * Stop the subscriptions
   * @param monitorID 
   */
  public final void stopRecording( final String monitorID) 
  {
    // Closes resources but keeps the map entries, so a later dispose will close these consumers
    // and pass these objects to the deleter again.
    IConsumer cons = getConsumer( monitorID);
    if (cons != null){
      try
      {
        cons.close();
      }
      catch( Exception e)
      {
        RmqLogger.getLogger().log( Level.WARNING, e.getMessage(), e);
      }
    }
    // A null list, meaning no reply consumer was ever reported for this ID, is ignored by
    // disposeList.
    List<IConsumer> lst = monitorReplyConsumers.get( monitorID);
    disposeList(lst);
    
    
    ITemporaryObjectsCollector collector = collectorObjects.get( monitorID);
    deleteObjects(collector);
  }
  
}
