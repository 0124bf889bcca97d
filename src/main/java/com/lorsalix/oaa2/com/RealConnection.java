package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.simplefac.ConnectionId;
import com.lorsalix.oaa2.simplefac.SimpleFacConnection;

import java.net.Socket;

/**
 * The connection behind a socket once the handshake is done. Its thread reads the terms for its
 * LibComTcpConnection, which is told when it shuts down; setFormat chooses the format its terms
 * are written in, text or "binary".
 */
public class RealConnection extends SimpleFacConnection {
  private final LibComTcpConnection connection;

  RealConnection(ConnectionId id, Socket socket, LibComTcpConnection connection) {
    super(id, socket, connection::processIncomingTerm);
    this.connection = connection;
  }

  public void shutdown(Throwable e) {
    super.shutdown(e);
    connection.shutDown(e);
  }
}
