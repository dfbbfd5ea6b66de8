/*
 * Builds UM client sessions. First, constructSessionAttribute builds the session attributes, and
 * addSSLInformationAsRequired can add SSL stores and a protocol to them. Then one of three create
 * methods opens the session. Each create method runs the blocking connect on its own executor and
 * waits at most connectionTimeOut milliseconds. On timeout it cancels the task, and a task that
 * finishes init after being interrupted closes its session. Every session gets a reconnect handler
 * that always retries and a listener that logs asynchronous errors. The create methods differ in
 * what they return and in whether a failure reaches the caller or becomes null.
 */
package com.hcl.onetestapi.wm.um.nirvana;

import com.ghc.config.Config;
import com.ghc.identity.AuthenticationManager;
import com.ghc.identity.IdentityStoreResource;
import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.hcl.onetestapi.wm.um.utils.SAGUMSSLUtil;
import com.pcbsys.nirvana.client.nAsyncExceptionListener;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nDataStream;
import com.pcbsys.nirvana.client.nDataStreamListener;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nReconnectHandler;
import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.client.nSessionFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

public final class SAGUMSessionCreation {

  /**
   * Changes the given attributes in place and returns that same object. Nothing is changed unless
   * the config has SSL engaged.
   */
  public final static nSessionAttributes addSSLInformationAsRequired(final Config conf, final nSessionAttributes attrs) {
    if (SAGUMSSLUtil.isSSLEngaged(conf)) {                 
      final String trust=SAGUMSSLUtil.getTrustUrl(conf);
      if ( !StringUtils.isBlankOrNull(trust)) {
        // The trust store URL is resolved through the identity stores. If none matches, the trust
        // store is left unset and the lookup miss is logged only at FINE.
        IdentityStoreResource resource=SAGUMSSLUtil.getInformationForStoreURL(trust, AuthenticationManager.getInstance());
        if (resource!=null)
          attrs.setTruststore(resource.getTaggedURL(),resource.getPassword());
        else SAGUMLogger.getLogger().log(Level.FINE, "Resource not found for "+trust);
      }
      // The key store is handled the same way as the trust store, and neither depends on the
      // other.
      final String keys=SAGUMSSLUtil.getKeyUrl(conf);
      if ( !StringUtils.isBlankOrNull(keys) ) {
        IdentityStoreResource resource=SAGUMSSLUtil.getInformationForStoreURL(keys, AuthenticationManager.getInstance());
        if (resource!=null)
          attrs.setKeystore(resource.getTaggedURL(),resource.getPassword());
        else SAGUMLogger.getLogger().log(Level.FINE, "Resource not found for "+keys);
      }
      // A blank override keeps the client library's default SSL protocol.
      final String override=SAGUMSSLUtil.getOverrideSSLProtocols(conf);
      if ( !StringUtils.isBlankOrNull(override) ) {
        // protocol has been set
        attrs.setSSLProtocol(override);
      }
    }
    return attrs;
  }
  
  /**
   * Builds attributes for the given realm details. Clustering is set so that a cluster failure
   * does not disconnect the session and reconnection starts at once. The follow-master,
   * unthrottled and daemon-thread flags come straight from the caller.
   */
  public final static nSessionAttributes constructSessionAttribute(final String realmDetails , final String sessionName,
                                                                   final boolean sessionFollowMaster,final boolean sessionUnthrottled,final boolean sessionDaemons)
      throws nIllegalArgumentException
    {
    nSessionAttributes nsa;
    SAGUMLogger.getLogger().log(Level.FINE, "Contruct session attribute for "+realmDetails);
    nsa = new nSessionAttributes(realmDetails, 0L);
    nsa.setFollowTheMaster(sessionFollowMaster);
    nsa.setRequestUnthrottledConnection(sessionUnthrottled);
    nsa.setSessionThreadsAsDaemon(sessionDaemons);
    nsa.setDisconnectOnClusterFailure(false);
    // A blank or null name leaves the library's default session name.
    if (!StringUtils.isBlankOrNull(sessionName)) // user defined a name so needed set
      nsa.setName(sessionName);
    nsa.setReconnectImmediately(true);

    return nsa;
  }

  public final static SAGUMSessionStreamListener createNSessionWithListener(final nSessionAttributes attrs,
                                                                            final String userName, final String password, long connectionTimeOut) throws Exception {
    Callable<SAGUMSessionStreamListener> task = () -> {
      nSession mySession = null;
      try {
        // Picks the factory overload. A blank user name connects without credentials, and a user
        // name with a blank password passes the name only.
        if (!StringUtils.isBlankOrNull(userName)) {
          if (StringUtils.isBlankOrNull(password))
            mySession = nSessionFactory.create(attrs, new localHandler(), userName);
          else
            mySession = nSessionFactory.create(attrs, new localHandler(), userName, password);
        } else
          mySession = nSessionFactory.create(attrs, new localHandler());

        mySession.addAsyncExceptionListener(new asynchExceptionListener());
        mySession.enableThreading(50);
        // The listener must exist before init, which needs it to deliver events. Its session and
        // stream are filled in afterwards, once init has returned them.
        final SAGUMSessionStreamListener sessionStreamListener=new SAGUMSessionStreamListener(null, null);
        nDataStream stream= mySession.init(sessionStreamListener);
        // Cancelling after a timeout interrupts this thread. A session finished after that point
        // is closed here, because no caller will receive it.
        if (Thread.currentThread().isInterrupted()) {
          nSessionFactory.close(mySession);
          return null;
        }
        sessionStreamListener.setSession(mySession);
        sessionStreamListener.setStream(stream);
        return sessionStreamListener;
      } catch (Exception e) {
        SAGUMLogger.getLogger().log(Level.FINE, e.getMessage(), e);
        SAGUMLogger.logCauses(e);

      }
      return null;
    };
    ExecutorService executor = Executors.newFixedThreadPool(10);
    Future<SAGUMSessionStreamListener> future = executor.submit(task);
    // shutdown lets the pool's thread end once the single task is done, without waiting for it.
    executor.shutdown();
    try {
      return future.get(connectionTimeOut, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      // The task is cancelled, which interrupts it, so a session it opens late is closed; one it
      // finished just before the cancel is returned.
      if (!future.cancel(true) && e instanceof TimeoutException) {
        // The task had already finished, so this get returns at once with its result.
        return future.get();
      }
      if (e instanceof TimeoutException) {
        SAGUMLogger.getLogger().log(Level.FINE, "Timeout while creating session");
      } else {
        // This is reached when the wait is interrupted or the task threw, even though the task
        // catches its own exceptions.
        SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage());
        SAGUMLogger.logCauses(e);
      }
    }
    return null;
  }
  
  /**
   * Opens a multiplexed session that shares the connection of an existing root session. It
   * initialises without a stream listener and has the same timeout handling as the other create
   * methods. It returns null on timeout or failure.
   */
  public final static nSession createNSessionFromRoot(final nSession root, long connectionTimeOut) {
    Callable<nSession> task = () -> {
      nSession mySession = null;
      try {
        mySession = nSessionFactory.createMultiplexed(root);
        mySession.addAsyncExceptionListener(new asynchExceptionListener());
        mySession.enableThreading(50);
        mySession.init();
        if (Thread.currentThread().isInterrupted()) {
          nSessionFactory.close(mySession);
          return null;
        }
        return mySession;
      } catch (Exception e) {
        SAGUMLogger.getLogger().log(Level.FINE, e.getMessage(), e);
        SAGUMLogger.logCauses(e);

      }
      return null;
    };
    ExecutorService executor = Executors.newFixedThreadPool(10);
    Future<nSession> future = executor.submit(task);
    executor.shutdown();
    try {
      return future.get(connectionTimeOut, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      // The session is returned only if the task finishes within the timeout. A result completed
      // just as the timeout passes is not recovered here.
      future.cancel(true);
      if (e instanceof TimeoutException) {
        SAGUMLogger.getLogger().log(Level.FINE, "Timeout while creating session");
      } else {
        SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage());
        SAGUMLogger.logCauses(e);
      }
    }
    return null;
  }
  
  /**
   * Same as createNSessionWithListener, except the caller's listener gets events directly, and a
   * failure or timeout is thrown to the caller. Returns the session and stream as a plain pair.
   */
  public final static SAGUMSessionStream createNSession(final nSessionAttributes attrs, final String userName,
                                                            final String password, long connectionTimeOut, final nDataStreamListener listener)
      throws Exception {
    Callable<SAGUMSessionStream> task = () -> {
      nSession mySession = null;
      try {
        if (!StringUtils.isBlankOrNull(userName)) {
          if (StringUtils.isBlankOrNull(password))
            mySession = nSessionFactory.create(attrs, new localHandler(), userName);
          else
            mySession = nSessionFactory.create(attrs, new localHandler(), userName, password);
        } else
          mySession = nSessionFactory.create(attrs, new localHandler());

        mySession.addAsyncExceptionListener(new asynchExceptionListener());
        mySession.enableThreading(50);
        nDataStream stream= mySession.init(listener);
        if (Thread.currentThread().isInterrupted()) {
          nSessionFactory.close(mySession);
          return null;
        }
        // The caller's listener was handed to init directly, so the pair only carries the session
        // and stream for later use.
        return new SAGUMSessionStream(mySession, stream);
      } catch (Exception e) {
        SAGUMLogger.getLogger().log(Level.FINE, e.getMessage(), e);
        SAGUMLogger.logCauses(e);
        // The failure goes to the caller, which reports it as the availability error.
        throw e;
      }
    };
    ExecutorService executor = Executors.newFixedThreadPool(10);
    Future<SAGUMSessionStream> future = executor.submit(task);
    executor.shutdown();
    try {
      return future.get(connectionTimeOut, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      // As in createNSessionWithListener, a task that finished just as the timeout passed still
      // has its result returned.
      if (!future.cancel(true) && e instanceof TimeoutException) {
        return future.get();
      }
      if (e instanceof TimeoutException) {
        SAGUMLogger.getLogger().log(Level.FINE, "Timeout while creating session");
        // For example, a 5000 ms timeout throws "Timeout while creating session after 5000 ms" in
        // place of the bare TimeoutException from the future.
        throw new TimeoutException("Timeout while creating session after " + connectionTimeOut + " ms");
      } else {
        SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage());
        SAGUMLogger.logCauses(e);
      }
      // An ExecutionException is unwrapped, so the caller sees the exception the connect itself
      // threw; an interrupted wait is rethrown as it is.
      throw e instanceof ExecutionException ? (Exception) e.getCause() : e;
    }
  }

  /**
   * Reconnect handler for every session created here. It logs disconnects at SEVERE and reconnects
   * at FINE.
   */
  private final static class localHandler implements nReconnectHandler {

    public void disconnected(nSession session) {
      SAGUMLogger.getLogger().log(Level.SEVERE, "nSession Disconnected");
    }

    public void reconnected(nSession session) {
      SAGUMLogger.getLogger().log(Level.FINE, "nSession Reconnected");
    }

    /**
     * Returning true asks the client to keep trying to reconnect after each failed attempt.
     */
    public boolean tryAgain(nSession session) {
      SAGUMLogger.getLogger().log(Level.FINE, "nSession Try again");
      return true;
    }
  }

  /**
   * Logs each asynchronous client exception at SEVERE, with its stack trace.
   */
  private final static class asynchExceptionListener implements nAsyncExceptionListener {
    public void handleException(nBaseClientException exception) {
      SAGUMLogger.getLogger().log(Level.SEVERE, "nSession " + exception.getMessage(), exception);
    }
  }
}
