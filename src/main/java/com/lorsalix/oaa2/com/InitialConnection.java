package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclStr;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.simplefac.ConnectionId;
import com.lorsalix.oaa2.simplefac.OutgoingMessageHandler;
import com.lorsalix.oaa2.simplefac.SimpleFacConnection;

import java.net.Socket;

/** A trivial connection that serves as a temporary place holder until the
 * initial handshake messages are exchanged over a real connection.  It provides
 * a simple means for sending and recieving messages, but does NOT provide for
 * exception handling, disconnect policy, etc., which should be handled by
 * the formatting protocol during handshake.
 * <p>
 * Even during handshake, this connection should be discarded after the real
 * connection is established.
 */

class InitialConnection extends SimpleFacConnection {
  public InitialConnection(Socket socket) { 
    super(socket, null);
  }

  public InitialConnection(ConnectionId id, Socket socket) { 
    super(id, socket, null);
    setName (new IclStr ("'LibComTcpConnection_formatRequest_shouldDisconnect'"));
  }

  public void sendTerm(IclTerm term) {
    // Fails with an unchecked exception when not connected. Otherwise the term is wrapped as
    // term(...) and written on the calling thread.
    if (!isConnected()) {
      throw new RuntimeException("InitialConnection.sendTerm(IclTerm) cannot send--not connected");
    }

    //Synthesize "term" message to send
    IclTerm msg = new IclStruct("term");
    msg.add(term);
    
    OutgoingMessageHandler handler = new OutgoingMessageHandler(msg, this);
    handler.setForce(true);
    
    // Holding the lock on this keeps concurrent sendTerm calls from running their handlers at the
    // same time.
    synchronized (this) {
    	handler.run();
    }
  }

  public IclTerm getNextTerm() {
    try {
      return getTermReceiver().getNextTerm();
    } catch (Exception e) {
      // Only the text of the cause is kept, so its type and stack trace are lost.
      RuntimeException e1 = new RuntimeException(e.toString());
      e1.fillInStackTrace();
      throw e1;
    }
  }


  /**
   * Reads and discards terms until disconnected. Read errors while still connected are ignored,
   * and shutdown receives the receiver's close exception.
   */
  public void run() {
    while (true) {
      if (!isConnected()) {
        shutdown(new Exception("Unexpected: not connected"));
        return;
      }
      try {
        getTermReceiver().getNextTerm();
      } catch (Exception e) {
        if (!getTermReceiver().isConnected()) {
          shutdown(getTermReceiver().getCloseException());
          return;
        }
      }
    }
  }
}
