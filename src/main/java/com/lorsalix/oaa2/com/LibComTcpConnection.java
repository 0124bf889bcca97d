package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclInt;
import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStr;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.simplefac.ConnectionId;
import com.lorsalix.oaa2.simplefac.IclTermBinaryReceiver;
import com.lorsalix.oaa2.simplefac.OutgoingMessageHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * A connection over TCP, to addresses tcp(Host,Port). One that listens (cnx_ListenAt) accepts
 * sockets on a LibComTcpBinaryServerThread, which makes a connection of this class for each; one
 * that connects (cnx_Connect) sends connectionEstablished(CmdLine) in the text format and is
 * answered with format(F), the format its terms then go in. After the handshake the terms go
 * over a RealConnection watched by a HeartbeatHandler: the connecting side sends an ev_heartbeat
 * event every second and the listening side answers each with one of its own.
 */
class LibComTcpConnection implements LibComConnection {
  private static final Logger logger = Logger.getLogger(LibComTcpConnection.class.getName());

  private static final IclTerm HEARTBEAT = LibCom.makeSendEvent(new IclStr("ev_heartbeat"), new IclList());

  private final LibComClient client;
  private final ConnectionId id;
  private final String[] cmdLine;
  volatile LibComServerListener libComServerListener;
  volatile LibComListener libComListener;
  private IclTerm listenAddress;
  private IclTerm clientAddress;
  private ServerSocket serverSocket;
  private RealConnection realConnection;
  private HeartbeatHandler heartbeatHandler;
  private Thread heartbeatThread;
  private boolean initiatedByAgent;
  private boolean shutDown;
  private boolean supportsSequenceNumbers;
  private long sequenceNumber;
  private long lastSeenSequenceNumber;
  private long lastAckedSequenceNumber;
  private final SortedMap<Long, IclTerm> recordedMessages = new TreeMap<Long, IclTerm>();

  LibComTcpConnection(LibComClient client, ConnectionId id, String[] cmdLine) {
    this.client = client;
    this.id = id;
    this.cmdLine = cmdLine;
  }

  static IclTerm tcpAddress(IclTerm host, IclTerm port) {
    IclTerm address = new IclStruct("tcp");
    address.add(host);
    address.add(port);
    return address;
  }

  static IclTerm tcpAddress(InetAddress host, int port) {
    return tcpAddress(new IclStr(host.getHostAddress()), new IclInt(port));
  }

  public boolean cnx_IsConnected() {
    return realConnection != null && realConnection.isConnected();
  }

  /**
   * tcp(Host,Port) with any further arguments dropped; null for any other address.
   */
  public IclTerm cnx_CanonicalAddress(IclTerm address) {
    if (address == null || !address.isStruct() || !((IclStruct)address).getFunctor().equals("tcp")
        || address.getNumChildren() < 2 || !address.getTerm(0).isStr() || !address.getTerm(1).isInt())
      return null;
    return tcpAddress(address.getTerm(0), address.getTerm(1));
  }

  private InetSocketAddress socketAddress(IclTerm address) {
    IclTerm canonical = cnx_CanonicalAddress(address);
    return canonical == null ? null : new InetSocketAddress(((IclStr)canonical.getTerm(0)).toUnquotedString(),
        ((IclInt)canonical.getTerm(1)).toInteger().intValue());
  }

  /**
   * @param cmdLine a list sent in the handshake, or null for an empty one
   * @return false when the address is not valid, nothing listens there or the handshake fails
   */
  public boolean cnx_Connect(IclTerm address, IclTerm cmdLine) {
    InetSocketAddress socketAddress = socketAddress(address);
    if (socketAddress == null)
      return false;
    Socket socket = new Socket();
    try {
      socket.connect(socketAddress);
      InitialConnection initial = new InitialConnection(id, socket);
      IclTerm request = new IclStruct("connectionEstablished");
      request.add(cmdLine == null ? new IclList() : cmdLine);
      initial.sendTerm(request);
      IclTerm answer = initial.getNextTerm();
      if (!answer.isStruct() || !((IclStruct)answer).getFunctor().equals("format"))
        throw new IOException("Unexpected answer " + answer);
      RealConnection real = new RealConnection(id, socket, this);
      real.setFormat((IclStr)answer.getTerm(0));
      if (real.getFormat().toUnquotedString().equals("binary"))
        real.setTermReceiver(new IclTermBinaryReceiver(socket, real));
      setInitiatedByAgent(true);
      start(real, tcpAddress(socket.getLocalAddress(), socket.getLocalPort()));
      return true;
    } catch (Exception e) {
      logger.warn("Could not connect to " + address + ": " + e);
      try {
        socket.close();
      } catch (IOException ex) {
      }
      return false;
    }
  }

  /**
   * Starts reading the RealConnection, on which the handshake is done, and watching its heartbeat.
   */
  void start(RealConnection real, IclTerm clientAddress) {
    this.clientAddress = clientAddress;
    realConnection = real;
    heartbeatHandler = new HeartbeatHandler(this);
    heartbeatThread = new Thread(heartbeatHandler, "HeartbeatHandler " + id);
    heartbeatThread.setDaemon(true);
    real.start();
    heartbeatThread.start();
  }

  /**
   * Takes the heartbeats, the listening side answering each; other terms go to the client.
   */
  void processIncomingTerm(String sender, IclTerm term) {
    if (!HEARTBEAT.equals(term)) {
      client.processIncomingTerm(sender, term);
      return;
    }
    heartbeatHandler.gotHeartbeat();
    if (!initiatedByAgent)
      cnx_sendMsg(HEARTBEAT);
  }

  /**
   * Sends the term as term(...) in the connection's format.
   * @return false when not connected, or when the write failed and so shut the connection down
   */
  public boolean cnx_sendMsg(IclTerm message) {
    if (!cnx_IsConnected())
      return false;
    IclTerm msg = new IclStruct("term");
    msg.add(message);
    OutgoingMessageHandler handler = new OutgoingMessageHandler(msg, realConnection);
    synchronized (realConnection) {
      handler.run();
    }
    return cnx_IsConnected();
  }

  public boolean cnx_sendMsgFormatWriter(IclTerm message) {
    return cnx_sendMsg(message);
  }

  /**
   * Closes the listening or connected socket. A disconnection asked for is not reported to the
   * LibComListener.
   */
  public void cnx_Disconnect() {
    setLibComListener(null);
    try {
      if (serverSocket != null)
        serverSocket.close();
    } catch (IOException e) {
    }
    if (realConnection != null)
      realConnection.shutdown(new IOException("Disconnected"));
  }

  /**
   * Shuts the RealConnection down. The first call closes it, stops the heartbeat and tells the
   * LibComListener its cause; the socket closing makes later calls, which are ignored.
   */
  void shutDown(Throwable e) {
    synchronized (this) {
      if (shutDown)
        return;
      shutDown = true;
    }
    realConnection.close(e);
    heartbeatThread.interrupt();
    LibComListener listener = libComListener;
    if (listener != null)
      listener.notifyConnectionShutDown(this, id, e);
  }

  public void heartbeatFailed() {
    realConnection.shutdown(new IOException("Heartbeat failed"));
  }

  /**
   * The address of the connecting end: the local one for a connection that connected, the peer's
   * for one accepted.
   */
  public IclTerm getClientAddress() {
    return clientAddress;
  }

  public IclTerm getListenAddress() {
    return listenAddress;
  }

  /**
   * Listens at tcp(Host,Port), port 0 taking a free port, which getListenAddress then tells.
   * Connections accepted are recorded with the connectionRecorder, and get this connection's
   * client and LibComListener.
   */
  public boolean cnx_ListenAt(IclTerm listenAddress, IclTerm cmdLine, ConnectionRecorder connectionRecorder) {
    InetSocketAddress socketAddress = socketAddress(listenAddress);
    if (socketAddress == null)
      return false;
    try {
      serverSocket = new ServerSocket();
      serverSocket.bind(socketAddress);
    } catch (IOException e) {
      logger.warn("Could not listen at " + listenAddress + ": " + e);
      return false;
    }
    this.listenAddress = tcpAddress(serverSocket.getInetAddress(), serverSocket.getLocalPort());
    new LibComTcpBinaryServerThread(this, client, serverSocket, connectionRecorder).start();
    return true;
  }

  public void setLibComServerListener(LibComServerListener libComServerListener) {
    this.libComServerListener = libComServerListener;
  }

  public void setLibComListener(LibComListener libComListener) {
    this.libComListener = libComListener;
  }

  public String[] getCmdLine() {
    return cmdLine;
  }

  public boolean supportsSequenceNumbers() {
    return supportsSequenceNumbers;
  }

  public void setSupportsSequenceNumbers(boolean supports) {
    supportsSequenceNumbers = supports;
  }

  public synchronized long getSequenceNumber() {
    return sequenceNumber;
  }

  public synchronized long getSequenceNumberAndIncrement() {
    return sequenceNumber++;
  }

  public synchronized void resendFrom(long startingSequenceNumber) {
    for (IclTerm msg : recordedMessages.tailMap(startingSequenceNumber).values())
      cnx_sendMsg(msg);
  }

  public synchronized void recordMessage(long id, IclTerm msg) {
    recordedMessages.put(id, msg);
  }

  public synchronized void clearRecordedMessages() {
    recordedMessages.clear();
  }

  public long getLastSeenSequenceNumber() {
    return lastSeenSequenceNumber;
  }

  public void setLastSeenSequenceNumber(long lastSeenIn) {
    lastSeenSequenceNumber = lastSeenIn;
  }

  public long getLastAckedSequenceNumber() {
    return lastAckedSequenceNumber;
  }

  public void setLastAckedSequenceNumber(long lastAcked) {
    lastAckedSequenceNumber = lastAcked;
  }

  public void setInitiatedByAgent(boolean initiatedByAgent) {
    this.initiatedByAgent = initiatedByAgent;
  }

  public boolean wasInitiatedByAgent() {
    return initiatedByAgent;
  }
}
