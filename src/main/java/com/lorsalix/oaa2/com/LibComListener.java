package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.simplefac.ConnectionId;

/**
 * Interface specification for objects associated with a LibComConnection that handles disconnections
 * between the client and the Facilitator.  Each LibComConnection that needs to have
 * this functionality must have such a LibComListener assigned to it using the
 * setLibComListener method.
 * @see com.lorsalix.oaa2.com.LibComConnection#setLibComListener
 */

public interface LibComListener {
  /**
   * This method is called when a connection to the Facilitator has been shut down.
   * @param id ConnectionId used for this connection
   * @see com.lorsalix.oaa2.com.DisconnectPolicy
   */
  public void notifyConnectionShutDown(LibComConnection libComConnection, ConnectionId id, Throwable e);
}
