package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.simplefac.ConnectionId;

/**
 * The TCP protocol: its connections are LibComTcpConnections, with addresses tcp(Host,Port).
 */
public class LibComTcpProtocol extends LibComProtocol {
  /**
   * @param connectorAddress the name of the connection's ConnectionId; null for one that listens
   */
  public LibComConnection prot_getConnection(LibComClient client, String connectorAddress, String[] cmdLine) {
    return new LibComTcpConnection(client, new ConnectionId(connectorAddress), cmdLine);
  }

  public String getProtocolName() {
    return "tcp";
  }
}
