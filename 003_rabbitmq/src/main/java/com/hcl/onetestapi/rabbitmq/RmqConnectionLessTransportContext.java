/*
 * Acts as a transport context that needs no connection: it always reports itself open, refuses to
 * open, and hands itself back as the context for any message. Temporary objects passed to
 * shouldBeDeleted build up in a delete collector. close hands them to the transport when the
 * global RmqOptions ask for deletion at test scope.
 */
package com.hcl.onetestapi.rabbitmq;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.AbstractTransportContext;
import com.ghc.a3.a3core.TransportContext;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.DeleteCollectorImpl;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.RmqOptions;

public final class RmqConnectionLessTransportContext extends AbstractTransportContext implements ITemporaryObjectsCollector {

  private final RmqTransport transport;
  private DeleteCollectorImpl deleted = new DeleteCollectorImpl();

  public RmqConnectionLessTransportContext(RmqTransport tr){
    this.transport = tr;
  }

  @Override
  public boolean isOpen() {
    return true;
  }

  @Override
  public boolean canOpen() {
    return false;
  }

  @Override
  public void cancelOpen() {
    // do nothing here
  }

  @Override
  public void close() throws GHException {
    if(RmqOptions.getInstance().getShouldDeleteAtTestScopePlace() && this.transport != null){
      // The collected array is read before the collector is replaced, so the objects gathered so
      // far are the ones passed on.
      this.transport.deleteExecutionObjects(getToBeDeleted());
      // A new empty collector means a later close does not hand the same objects to the transport
      // a second time.
      this.deleted = new DeleteCollectorImpl();     
    }
  }

  @Override
  public TransportContext createSpawnedContextFor(A3Message message) {
    return this;
  }	
  
  
  @Override
  public void shouldBeDeleted(final ITemporaryObject obj){
    this.deleted.shouldBeDeleted(obj);    
  }
  
 @Override
 public ITemporaryObject[] getToBeDeleted(){
   return this.deleted.getToBeDeleted();
 }
}
