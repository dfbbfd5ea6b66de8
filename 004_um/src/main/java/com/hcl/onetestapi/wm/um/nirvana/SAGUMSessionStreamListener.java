/*
 * Acts as the stream listener handed to session init and as the holder of the resulting session
 * and stream. It forwards each consumed event to a callback that can be set or cleared later.
 * Events that arrive while no callback is set are dropped.
 */
package com.hcl.onetestapi.wm.um.nirvana;

import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nDataStream;
import com.pcbsys.nirvana.client.nDataStreamListener;
import com.pcbsys.nirvana.client.nSession;

public class SAGUMSessionStreamListener extends SAGUMSessionStream implements nDataStreamListener {

private nDataStreamListener listener=null;

  public SAGUMSessionStreamListener(nSession session, nDataStream stream)  {
    super(session, stream);
  }

  public void setCallBack(final nDataStreamListener listener) {
    this.listener=listener;
  }

  /**
   * Clears the callback whatever listener is passed in, so later events are dropped.
   */
  public void reSetCallBack(final nDataStreamListener listener) {
    this.listener=null;
  }

  /**
   * The null check lets events arrive safely before a callback is set or after it is cleared.
   */
  public void onMessage(nConsumeEvent event) {
    if (listener!=null)
      listener.onMessage(event);
  }


}
