package com.lorsalix.oaa2.simplefac;

import com.lorsalix.oaa2.com.LibComClient;
import com.lorsalix.oaa2.icl.IclStr;

import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * A connection over a socket. As a thread it reads terms with its IclTermReceiver, text by
 * default, and hands them to its client, the thread's name being the sender; OutgoingMessageHandler
 * writes terms to it in its format, "text" unless set to "binary".
 */
public class SimpleFacConnection extends Thread {
  private static final Logger logger = Logger.getLogger(SimpleFacConnection.class.getName());

  final Socket socket;
  private final LibComClient client;
  private IclStr format = new IclStr("text");
  private IclTermReceiver termReceiver;

  public SimpleFacConnection(Socket socket, LibComClient client) {
    this(null, socket, client);
  }

  public SimpleFacConnection(ConnectionId id, Socket socket, LibComClient client) {
    super(String.valueOf(id));
    this.socket = socket;
    this.client = client;
    termReceiver = new IclTermReceiver(socket);
    setDaemon(true);
  }

  public void setName(IclStr name) {
    setName(name.toUnquotedString());
  }

  public IclStr getFormat() {
    return format;
  }

  public void setFormat(IclStr format) {
    this.format = format;
  }

  public IclTermReceiver getTermReceiver() {
    return termReceiver;
  }

  /**
   * To be set before the thread starts.
   */
  public void setTermReceiver(IclTermReceiver termReceiver) {
    this.termReceiver = termReceiver;
  }

  public boolean isConnected() {
    return !socket.isClosed() && termReceiver.isConnected();
  }

  /**
   * Closes the socket.
   * @param e the cause
   */
  public void shutdown(Throwable e) {
    logger.debug("Connection " + getName() + " shut down: " + e);
    try {
      socket.close();
    } catch (IOException ex) {
    }
  }

  /**
   * Hands terms to the client until disconnected; the receiver's close exception is given to
   * shutdown. An error of the client is logged and the reading goes on.
   */
  public void run() {
    while (isConnected()) {
      try {
        client.processIncomingTerm(getName(), termReceiver.getNextTerm());
      } catch (Exception e) {
        if (!termReceiver.isConnected()) {
          shutdown(termReceiver.getCloseException());
          return;
        }
        logger.error("Connection " + getName() + " could not process a term", e);
      }
    }
  }
}
