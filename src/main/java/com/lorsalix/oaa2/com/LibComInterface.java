package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclTerm;

/**
 * Interface specification required for classes implementing the LibCom protocol.
 */

public interface LibComInterface {
  /**
   * Get terms coming from inside the connector.
   */
  public void processIncomingMessage(String sender, IclTerm message);
}
