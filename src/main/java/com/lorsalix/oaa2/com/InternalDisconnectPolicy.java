package com.lorsalix.oaa2.com;

/**
 * Interface specification used to include internal methods in DisconnectPolicy.
 */

interface InternalDisconnectPolicy {
  /**
   * Not really part of the user protocol.  Used by LibCom system interally.
   */
  public void unimplementable(InternalDisconnectPolicy policy);
  
}
