package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclTerm;

/**
 * Interface specification for objects associated with a server LibComConnection that handles
 * incoming connections from the Facilitator.  Each instance of a connection where serving
 * from the Facilitator is needed must have such a LibComServerListener assigned to it.
 * Note that the LibComServerListener objects will all share connection objects that are listening
 * to a specific TCP port on this agent.  However, each client connecting to that TCP port will be
 * provided with its own LibComConnection.  This is similar to the way client requests are processed
 * in many servers.
 * @see com.lorsalix.oaa2.com.LibComConnection#setLibComServerListener
 */

public interface LibComServerListener {
  /**
   * The method that is called by the LibComConnection when a new connection is signaled
   * by some other Facilitator.  In subsequent calls, the LibComConnection
   * can use the supplied LibComConnection to initiate connections.
   * @param newConnection the new connection that has been established for this new client
   * @param connectionId string name under which this connection (to this client) is known to Agent
   * @param clientAddress address of the new client making the serving connection
   * @param cmdLineReconstruct command line extracted from the connection request
   */
  public void notifyConnectionEstablished(LibComConnection newConnection, String connectionId, IclTerm clientAddress, IclList cmdLineReconstruct);
}
