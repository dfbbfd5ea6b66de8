/*
 * Gathers queues and exchanges, by type and name, that are to be deleted later instead of at their
 * point of use; the consumer shown registers its queue here when deletion at use is turned off.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

public interface ITemporaryObjectsCollector {
    
    /**
     * Discards registrations and always reports an empty array.
     */
    static final ITemporaryObjectsCollector NO_ACTION_COLLECTOR = new ITemporaryObjectsCollector() {
        
        @Override
        public void shouldBeDeleted(ITemporaryObject obj) {
            
        }
        
        @Override
        public ITemporaryObject[] getToBeDeleted() {
            return new ITemporaryObject[0];
        }
    };
    
    public static enum AmqpType {
        
        EXCHANGE, QUEUE;
    }
    
    public static interface ITemporaryObject {

        public AmqpType getType();
        
        public String getName();
        
        public boolean isType(AmqpType type);
        
        public boolean isQueue();
        
        public boolean isExchange();
        
        public boolean hasName(String name);
      
   }
    
  public void shouldBeDeleted(ITemporaryObject obj);
  
  public ITemporaryObject[] getToBeDeleted();
  
}
