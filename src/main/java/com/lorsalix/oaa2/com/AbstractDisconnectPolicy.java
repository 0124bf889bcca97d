package com.lorsalix.oaa2.com;

/**
 * Abstract class implementing the DisconnectPolicy interface.  Provide extension of the
 * handleDisconnect method by the subclass.
 * @see com.lorsalix.oaa2.com.DisconnectPolicy
 */

abstract class AbstractDisconnectPolicy implements DisconnectPolicy {
  /**
   * Internal hook; does nothing.
   */
  public void unimplementable(InternalDisconnectPolicy policy) {
  }
  
}
