package com.lorsalix.oaa2.com;

/**
 * Template for LibCom Protocol objects.
 * <p>
 * A LibCom Protocol object instantiates an LibComConnection object, 
 * which provides communication via the connection protocol.
 * @see com.lorsalix.oaa2.com.LibComConnection
 */

public abstract class LibComProtocol {
  /**
   * Get a connection object for the LibCom object.  The connector address 
   * and a ConnectionId 
   * are extracted from the command line 
   * and used to register the connection object with a ConnectionRecorder.   
   * All of these arguments can be null in the case of client connections, but
   * typically are needed for server connections.
   * @param client LibComClient to be used as a callback handler for data received from the connection
   * @param cmdLine Array of String arguments for connector; first argument is protocol, the rest are used to
   * initiate its connection.
   * @return new connection object initialized and ready; should call connectAt to establish connection
   * on a client; should call listenAt to establish connection on a server
   * @see com.lorsalix.oaa2.com.LibComConnection#cnx_Connect(IclTerm,IclTerm)
   * @see com.lorsalix.oaa2.com.LibComConnection#cnx_ListenAt(IclTerm,IclTerm,ConnectionRecorder)
   */
  public abstract LibComConnection prot_getConnection(LibComClient client, String connectorAddress, String[] cmdLine);
  
  /**
   * Get the name of the protocol.
   */
  public abstract String getProtocolName();
}
