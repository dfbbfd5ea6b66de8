/*
 * Turns a message consumed from a recorded queue into a monitor event. It records the reply-to
 * queue in the shared reply set and picks a direction. It removes the recording suffix from the
 * queue, the reply queue and, if asked, the routing key. It then adds a parameter-fields block
 * with publish and subscribe settings to the header, and wraps the decoded message with a
 * description, timestamp and correlation ID.
 */
package com.hcl.onetestapi.rabbitmq.recording;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.eventmonitor.DefaultUnmaskedMonitorEvent;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.UnmaskedMonitorEvent;
import com.ghc.type.NativeTypes;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessage;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessageUtil;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.RmqTransactionHeaders;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import java.util.Set;
import java.util.logging.Level;

/**
 * The factory to create a monitored event from recording an RMQ Queue.
 * 
 *
 */
public final class RmqMonitoredEventFactory
{
  /**
   * Reads the reply-to name, then decodes the message, then picks the direction, then strips the
   * suffixes, then adds the properties. The direction is worked out from the raw, unstripped queue
   * name.
   */
  public static UnmaskedMonitorEvent create( Set<String> replyQueues, String queueName,
       String exchange,
       String binding,
       String suffix,
       boolean attemptExchangeAndBindingTransfer,
       boolean attemptRemoveSuffixFromRoutingKey,
       RmqMessage  message,
       MessageFormatter msgConverter) throws GHException {
  
    // The reply-to name is added to the set before the direction is chosen. So a message on
    // "orders" with reply-to "replies" is a REQUEST, and a later message consumed on "replies" is
    // a REPLY.
    String replyQueueName = extractAndStoreAsRequired( replyQueues, suffix, RmqMessageUtil.getReplyToQueueName( message));
    A3Message msg = msgConverter.decompile( message);
    DirectionType type = getDirectionType( replyQueues, queueName, replyQueueName);
    // Each name is replaced only when stripping leaves a non-empty result; otherwise the original
    // is kept. If removeSuffix throws, the names changed so far stay changed, the rest stay raw,
    // and the error is logged without stopping event creation.
    try {
      if (!StringUtil.isEmpty( RmqRecordingUtils.removeSuffix(suffix, queueName))) {
        queueName = RmqRecordingUtils.removeSuffix( suffix, queueName);
      }
     
      if (!StringUtil.isEmpty( RmqRecordingUtils.removeSuffix(suffix, replyQueueName))) {
        replyQueueName = RmqRecordingUtils.removeSuffix( suffix, replyQueueName);
      }
      
      // The routing key keeps its suffix unless the caller asks for it to be removed.
      if (attemptRemoveSuffixFromRoutingKey  && 
          !StringUtil.isEmpty( RmqRecordingUtils.removeSuffix(suffix, binding))) 
      {
        binding = RmqRecordingUtils.removeSuffix( suffix, binding);
      }
      
    }
    catch( EventMonitorException e)
    {      
      RmqLogger.getLogger().log( Level.SEVERE, e.getMessage(), e);
    }
    
    
    addRecordingSpecificProperties( msg,  queueName, replyQueueName,
                                       exchange, binding,
                                       attemptExchangeAndBindingTransfer,
                                       type);
    
    // The description uses the stripped names, for example "orders (replies)".
    return new DefaultUnmaskedMonitorEvent( msg, 
                                            getDescription( queueName, replyQueueName),         
                                            RmqMessageUtil.getTimestamp( message), 
                                            RmqMessageUtil.getCorrelationId( message), 
                                            type);
    
  }

  /**
   * Adds an "amq091_Parameter_Fields" block to the header and fills it with defaults. For REQUEST
   * and PUBLISH it then writes the publish settings, plus subscribe settings that point at the
   * reply queue. A REPLY event keeps only the defaults.
   */
  private static void addRecordingSpecificProperties( A3Message msg,  String queueName, String replyQueueName, 
                                                      String exchange, String binding, 
                                                      boolean attemptExchangeAndRoutingKey,
                                                      DirectionType type)
  {
    Message msgHeaders = new DefaultMessage();
  
    final Message header = msg.getHeader();
    header.add( new MessageField( "amq091_Parameter_Fields", msgHeaders, "Message"));    
    setupDefault( msgHeaders);
    

    if (type.equals( DirectionType.REQUEST) || 
        type.equals( DirectionType.PUBLISH))
    {
      // Passing false always sends the subscribe step down its else branch, so exchange and
      // routing key are empty and only the reply queue name is set.
      boolean NO_POSSIBLE_TRANSFERT_IN_THIS_CASE = false;
      transfertPublishProperties( msgHeaders, queueName, exchange, binding, attemptExchangeAndRoutingKey);
      transfertSimpleSubscribeProperties( msgHeaders, replyQueueName, 
                                          StringUtil.EMPTY, 
                                          StringUtil.EMPTY, 
                                          NO_POSSIBLE_TRANSFERT_IN_THIS_CASE);
    }
    else if (type.equals( DirectionType.REPLY))
    {
      
    }
    
    
  }
  
   
  private static void setupDefault( Message header)
  {
    RmqTransactionHeaders h = new RmqTransactionHeaders();      
    h.getMessage( header);
  }

  /**
   * When the flag is true and the exchange is non-empty, it writes the exchange, routing key and
   * queue. Otherwise it writes an empty exchange and routing key and only the queue name, with
   * null turned into empty.
   */
  private static void transfertSimpleSubscribeProperties( Message header, 
                                                          String queueName, 
                                                          String exchange, 
                                                          String binding, 
                                                          boolean attemptExchangeAndBinding)
  {
    if (isConditionToAttempt( attemptExchangeAndBinding, exchange, binding)) {
      RmqTransactionHeaders
                            .changeOrCreateField( header, 
                                                  "subscribeBindExchangeName", 
                                                  get( exchange), 
                                                  NativeTypes.STRING.getType());

      RmqTransactionHeaders
                            .changeOrCreateField( header, 
                                                  "subscribeBindRoutingKeyExclusive", 
                                                  get( binding), 
                                                  NativeTypes.STRING.getType());

      RmqTransactionHeaders
                            .changeOrCreateField( header, 
                                                  "subscribeQueue", 
                                                  get( queueName), 
                                                  NativeTypes.STRING.getType());
    }else {
      
      RmqTransactionHeaders
                            .changeOrCreateField( header, 
                                                  "subscribeBindExchangeName", 
                                                  StringUtil.EMPTY, 
                                                  NativeTypes.STRING.getType());

      RmqTransactionHeaders
                            .changeOrCreateField( header, 
                                                  "subscribeBindRoutingKeyExclusive", 
                                                  StringUtil.EMPTY, 
                                                  NativeTypes.STRING.getType());

      RmqTransactionHeaders
                            .changeOrCreateField( header, 
                                                  "subscribeQueue", 
                                                  get( queueName), 
                                                  NativeTypes.STRING.getType());
    }
   
  }

  /**
   * Turns null into an empty string; the names it receives can be null, for example a missing
   * reply-to queue.
   */
  private static String get( String exchange)
  {
    return exchange != null ? exchange : StringUtil.EMPTY;
  }

  /**
   * With a non-empty exchange and the flag set, it writes the exchange, the routing key and an
   * exchange type inferred from them. "logs" with an empty key gives amqp.Fanout, "events" with
   * "order.*" gives amqp.Topic, and "ex" with "orders" gives amqp.Direct. Otherwise it writes an
   * empty exchange with the queue name as routing key, the AMQP default-exchange form.
   */
  private static void transfertPublishProperties( Message header, 
                                                  String queueName, 
                                                  String exchange, 
                                                  String binding, 
                                                  boolean attemptExchangeAndBinding)
  {
    if (isConditionToAttempt( attemptExchangeAndBinding, exchange, binding)) {
      
      RmqTransactionHeaders
                            .changeOrCreateField( header, 
                                                  "publishExchange", 
                                                  get( exchange), 
                                                  NativeTypes.STRING.getType());

      RmqTransactionHeaders
                            .changeOrCreateField( header, 
                                                  "publishRoutingKey", 
                                                  get( binding), 
                                                  NativeTypes.STRING.getType());
      
      if (isFanout( exchange, binding)) {
        RmqTransactionHeaders
                              .changeOrCreateField( header, 
                                                    "publishExchangeType", 
                                                    "amqp.Fanout", 
                                                    NativeTypes.STRING.getType());
      }
      else if (hasWildCardOrHash( binding)) {
        RmqTransactionHeaders
                              .changeOrCreateField( header, 
                                                    "publishExchangeType", 
                                                    "amqp.Topic", 
                                                    NativeTypes.STRING.getType());
      }else {
        RmqTransactionHeaders
                              .changeOrCreateField( header, 
                                                    "publishExchangeType", 
                                                    "amqp.Direct", 
                                                    NativeTypes.STRING.getType());
        
      }
      
      }else {
        
        RmqTransactionHeaders
                              .changeOrCreateField( header, 
                                                    "publishExchange", 
                                                    StringUtil.EMPTY, 
                                                    NativeTypes.STRING.getType());

        RmqTransactionHeaders
                              .changeOrCreateField( header, 
                                                    "publishRoutingKey", 
                                                    get( queueName), 
                                                    NativeTypes.STRING.getType());
     }
  }

  /**
   * Looks only for the AMQP topic wildcards '*' and '#'; an empty or null key is never treated as
   * a topic pattern.
   */
  private static boolean hasWildCardOrHash( String binding)
  {
    if (StringUtil.isEmpty( binding)) {
      return false;
    }
    if (binding.contains( "*") || binding.contains( "#")) {
      return true;
    }
    return false;
  }

  /**
   * Fanout is checked before topic, so an empty key with a named exchange is always reported as
   * fanout.
   */
  private static boolean isFanout( String exchange, String binding)
  {
    if (!StringUtil.isEmpty( exchange) && StringUtil.isEmpty( binding)) {
      return true;
    }
    return false;
  }

  /**
   * Only the exchange is tested; an empty binding still passes and then leads to the fanout case.
   */
  private static boolean isConditionToAttempt( boolean aboveCondition, String exchange, String binding)
  {
    return aboveCondition && 
        (!StringUtil.isEmpty( exchange) );
  }


  /**
   * Extract, store and return the answerQueueName
   */
  private static String extractAndStoreAsRequired( Set<String> replyQs, String suffix, String answerQueueName)
  {

    // An empty or null reply-to adds nothing; the message then counts as a REQUEST only if its own
    // queue is already in the set.
    if(!StringUtil.isEmpty( answerQueueName)){
      replyQs.add( answerQueueName);
    }
    
    try {
     
      // Also stores the suffix-free form, so a later message on either the raw or the stripped
      // reply name is recognized as a reply.
      if (!StringUtil.isEmpty( RmqRecordingUtils.removeSuffix(suffix, answerQueueName))){
        replyQs.add(RmqRecordingUtils.removeSuffix(suffix, answerQueueName));
      }
    }
    catch( EventMonitorException e)
    {
      RmqLogger.getLogger().log( Level.WARNING, e.getMessage(), e);
    }
    
   // Returns the name unchanged; create strips its suffix later.
   return answerQueueName;
  }

  /**
   * returns the direction type
   */
  private static DirectionType getDirectionType( Set<String> replyQs, String queueName,  String answerQueueName)
  {
    // Reply takes precedence: a queue known as a reply queue gives REPLY even when the message
    // carries its own reply-to. Otherwise a non-empty reply-to gives REQUEST, and anything else
    // gives PUBLISH.
    if (replyQs.contains( queueName)) {
      return DirectionType.REPLY;
    }
    
    if (!StringUtil.isEmpty(answerQueueName)) {
      return DirectionType.REQUEST;
    }
    return DirectionType.PUBLISH;
  }

  /**
   * returns the description
   * 
   * @param queueName         - the recorded queue name
   * @param replyToQueueName  - the reply queue name, may be null
   * @return                  - the description
   */
  private static String getDescription( String queueName, String replyToQueueName  )
  {
    String desc;
    // Only null omits the parentheses; an empty reply name produces, for example, "orders ()".
    if (replyToQueueName != null) {
      desc =  queueName + " (" + replyToQueueName + ")";
    }
    else {
     desc = queueName; 
    }
    return desc;        
  }
}
