/*
 * Declares what a listener for received nConsumeEvents provides: a match test, message processing,
 * a one-shot flag and the DefaultConsumer that owns it, along with start and close. NO_LISTENER is
 * a shared placeholder that matches no event, reports one-shot, has no owner and throws
 * UnsupportedOperationException on start, close or processMessage.
 */
package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nConsumeEvent;

 /**
  * Interface used to implement a listener by the nirvana system
 **/
public interface ICallListener extends IStartAndClosable 
{		
	/**
	 * Instance for a non used Listener 
	 * */
	ICallListener NO_LISTENER =  new ICallListener() 
	{			

		@Override
		public void start() {
			throw new UnsupportedOperationException();		
		}
		
		@Override
		public void close() {
			throw new UnsupportedOperationException();						
		}

		@Override
		public void processMessage(nConsumeEvent nConsumeEvent) {
			throw new UnsupportedOperationException();						
		}

		@Override
		public boolean match(nConsumeEvent nConsumeEvent) 
		{
			return false;
		}

		@Override
		public boolean oneShot() {
			return true;
		}

		@Override
		public DefaultConsumer boundTo() {
			// No owning consumer, so callers of boundTo must handle null.
			return null;
		}
	};
	
	public DefaultConsumer boundTo();
	public void processMessage(nConsumeEvent nConsumeEvent);
	public boolean oneShot();
	public boolean match(nConsumeEvent nConsumeEvent);			
}
