/*
 * Mutable pair of a UM session and its data stream. The setters let a subclass be built before the
 * session exists and be filled in after init.
 */
package com.hcl.onetestapi.wm.um.nirvana;

import com.pcbsys.nirvana.client.nDataStream;
import com.pcbsys.nirvana.client.nSession;

public class SAGUMSessionStream {

private nSession session = null;
private nDataStream stream = null;

public SAGUMSessionStream(nSession session, nDataStream stream) {
  setSession(session);
  setStream(stream);
}

public nSession getSession() {
  return session;
}

public void setSession(nSession session) {
  this.session = session;
}

public nDataStream getStream() {
  return stream;
}

public void setStream(nDataStream stream) {
  this.stream = stream;
}
}
