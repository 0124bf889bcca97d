package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclStr;
import com.lorsalix.oaa2.simplefac.IclTermBinaryReceiver;
import com.lorsalix.oaa2.simplefac.IclTermReceiver;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * A thread which listens for incoming socket connections,
 * then creates the appropriate socket-handler thread.
 * In this case we create a thread to support the TCP/IP binary
 * protocol.
 */
class LibComTcpBinaryServerThread extends LibComTcpServerThread {

  /**
   * Simply calls the super's constructor
   */
  LibComTcpBinaryServerThread(LibComTcpConnection listener,
                              LibComClient client,
                              ServerSocket serverSocket,
                              ConnectionRecorder connectionRecorder) {
    super(listener, client, serverSocket, connectionRecorder);
  }

  /**
   * Overrides the default implementation to set the connection format to
   * "binary" and return the appropriate IclTermBinaryReceiver
   */
  IclTermReceiver getIclTermReceiver(Socket socket, RealConnection connection) {
    // Runs once for each accepted socket. Creating the binary receiver and setting the
    // connection's format to binary together keeps the reader and the recorded format consistent.
    IclTermBinaryReceiver termReceiver = new IclTermBinaryReceiver(socket, connection);
    connection.setFormat(new IclStr("binary"));
    
    return termReceiver;
  }
}
