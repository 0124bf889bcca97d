package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.simplefac.ConnectionId;

/**
 * Interface specification for objects that handle disconnections between a libcom client 
 * and the Facilitator.
 * <p>
 * The normal approach is to provide a subclass that implements the handleDisconnect method.
 * @see com.lorsalix.oaa2.com.LibComClient
 * @see com.lorsalix.oaa2.com.LibComListener
 */

public interface DisconnectPolicy extends InternalDisconnectPolicy {
  /**
   * Handle the fact that a connection to the facilitator has been invalidated.  The arguments are
   * the LibCom and LibComConnection objects involved, the ConnectionId alias 
   * associated with the connection, and the throwable object causing the error.
   * @param libCom the LibCom object associated with the LibComClient
   * @param connection the connection that has been invalidated
   * @param connectionId the ConnectionId by which the connection is known to the client
   * @param e the throwable object caught by the connection system
   * @see com.lorsalix.oaa2.com.LibComConnection#setLibComListener
   */
  public void handleDisconnect(LibCom libCom, LibComConnection connection, ConnectionId connectionId, Throwable e);
}
