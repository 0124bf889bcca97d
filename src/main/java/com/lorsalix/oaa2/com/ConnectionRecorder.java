package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclTerm;

/**
 * Interface specification for objects that can keep a repository of existing connections.
 * <p>
 * The methods that use ConnectionRecorder functionality are LibComConnection.cnx_ListenAt() and
 * LibComProtocol.prot_getConnection().
 * @see com.lorsalix.oaa2.com.LibComConnection#cnx_ListenAt
 * @see com.lorsalix.oaa2.com.LibComProtocol#prot_getConnection
 */

public interface ConnectionRecorder {

  /**
   * Add a LibComConnection object to the object's repository.
   * @param connection a connection object to be recorded
   * @param aliasName alias name to use with the connection
   * @param clientAddress the address of the entity that made the request
   * @param cmdLine all args following connectionReestablish or connectionEstablished form
   * @see com.lorsalix.oaa2.com.LibComServerListener#notifyConnectionEstablished
   */
  public boolean comSetConnectData(LibComConnection connection, String aliasName, IclTerm clientAddress, IclList cmdLine);

  /**
   * Get a LibComConnection object from the obects's repository, given an alias name.
   * @param aliasName alias name previously used to record the connection object
   */
  public LibComConnection getConnection(String aliasName);
}
