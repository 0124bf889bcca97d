package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.simplefac.ConnectionId;
import com.lorsalix.oaa2.simplefac.IclTermReceiver;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * A thread which listens for incoming socket connections until its server socket is closed. Each
 * socket gets, once its handshake is answered, a LibComTcpConnection of its own whose terms go
 * to the client. The terms are read in the text format unless a subclass chooses another.
 */
class LibComTcpServerThread extends Thread {
  private static final Logger logger = Logger.getLogger(LibComTcpServerThread.class.getName());

  private final LibComTcpConnection listener;
  private final LibComClient client;
  private final ServerSocket serverSocket;
  private final ConnectionRecorder connectionRecorder;

  LibComTcpServerThread(LibComTcpConnection listener,
                        LibComClient client,
                        ServerSocket serverSocket,
                        ConnectionRecorder connectionRecorder) {
    super("LibComTcpServerThread " + serverSocket.getLocalPort());
    this.listener = listener;
    this.client = client;
    this.serverSocket = serverSocket;
    this.connectionRecorder = connectionRecorder;
    setDaemon(true);
  }

  /**
   * Gives the receiver of the terms that arrive on socket after the handshake, and sets the
   * connection's format to match.
   */
  IclTermReceiver getIclTermReceiver(Socket socket, RealConnection connection) {
    return new IclTermReceiver(socket);
  }

  /**
   * Each handshake runs on a thread of its own, so a silent peer holds up no other.
   */
  public void run() {
    while (true) {
      try {
        Socket socket = serverSocket.accept();
        new Thread(() -> establish(socket)).start();
      } catch (IOException e) {
        logger.debug("Stopped listening: " + e);
        return;
      }
    }
  }

  /**
   * Answers a connectionEstablished(CmdLine) request, CmdLine a list, with format(F), F the format
   * of the receiver; then records the connection, named by the client's address, and tells the
   * listener's LibComServerListener. A socket with any other request is closed.
   */
  private void establish(Socket socket) {
    InitialConnection initial = new InitialConnection(socket);
    try {
      IclTerm request = initial.getNextTerm();
      if (!request.isStruct() || !((IclStruct)request).getFunctor().equals("connectionEstablished") || !request.getTerm(0).isList())
        throw new RuntimeException("Unexpected handshake " + request);
      IclList cmdLine = (IclList)request.getTerm(0);
      IclTerm clientAddress = LibComTcpConnection.tcpAddress(socket.getInetAddress(), socket.getPort());
      ConnectionId id = new ConnectionId(clientAddress.toString());
      LibComTcpConnection connection = new LibComTcpConnection(client, id, null);
      connection.setLibComListener(listener.libComListener);
      RealConnection real = new RealConnection(id, socket, connection);
      real.setTermReceiver(getIclTermReceiver(socket, real));
      IclTerm answer = new IclStruct("format");
      answer.add(real.getFormat());
      initial.sendTerm(answer);
      // recorded before it reads, so an answer to its first term finds it
      connectionRecorder.comSetConnectData(connection, id.toString(), clientAddress, cmdLine);
      connection.start(real, clientAddress);
      if (listener.libComServerListener != null)
        listener.libComServerListener.notifyConnectionEstablished(connection, id.toString(), clientAddress, cmdLine);
    } catch (RuntimeException e) {
      logger.warn("Handshake failed: " + e.getMessage());
      initial.shutdown(e);
    }
  }
}
