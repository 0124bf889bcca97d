package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclTerm;

/**
 * Interface specification required for classes implementing the LibComClient protocol.
 */

public interface LibComClient {
  /**
   * Get terms arriving from some source.  Such a client has to create an LibComConnection object, 
   * registering itself as the client, and call cnx_Connect().
   */
  public void processIncomingTerm(String sender, IclTerm term);
}
