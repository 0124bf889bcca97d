package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.simplefac.ConnectionId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owns the connections of an agent, made by its LibComProtocol, and records them by alias: the
 * ones it connects under the alias given, the ones accepted where it listens under the name the
 * listener gives them. The terms they receive go to its LibComInterface, and, as their
 * LibComListener, it hands each one that shuts down to its DisconnectPolicy.
 */
public class LibCom implements LibComClient, LibComListener, ConnectionRecorder {
  private final LibComProtocol protocol;
  private final LibComInterface libComInterface;
  private final DisconnectPolicy disconnectPolicy;
  private final Map<String, LibComConnection> connections = new ConcurrentHashMap<String, LibComConnection>();

  /**
   * @param disconnectPolicy may be null
   */
  public LibCom(LibComProtocol protocol, LibComInterface libComInterface, DisconnectPolicy disconnectPolicy) {
    this.protocol = protocol;
    this.libComInterface = libComInterface;
    this.disconnectPolicy = disconnectPolicy;
  }

  /**
   * The message that carries an event: event(Event, Params).
   */
  public static IclTerm makeSendEvent(IclTerm event, IclTerm params) {
    IclTerm msg = new IclStruct("event");
    msg.add(event);
    msg.add(params);
    return msg;
  }

  /**
   * Connects to address, e.g. tcp('127.0.0.1',3378), and records the connection under alias.
   * @param cmdLine a list sent with the connection request, or null
   */
  public boolean comConnect(String alias, IclTerm address, IclTerm cmdLine) {
    LibComConnection connection = protocol.prot_getConnection(this, alias, null);
    connection.setLibComListener(this);
    return connection.cnx_Connect(address, cmdLine) && comSetConnectData(connection, alias, address, null);
  }

  /**
   * Listens at address; port 0 takes a free one, which the returned connection's
   * getListenAddress tells. Each connection accepted is recorded and told to serverListener.
   * @param serverListener may be null
   * @return the listening connection, or null when it cannot listen there
   */
  public LibComConnection comListenAt(IclTerm address, LibComServerListener serverListener) {
    LibComConnection listener = protocol.prot_getConnection(this, null, null);
    listener.setLibComListener(this);
    listener.setLibComServerListener(serverListener);
    return listener.cnx_ListenAt(address, null, this) ? listener : null;
  }

  /**
   * Sends data over the connection recorded under alias; false if there is none or sending fails.
   */
  public boolean comSendData(String alias, IclTerm data) {
    LibComConnection connection = getConnection(alias);
    return connection != null && connection.cnx_sendMsg(data);
  }

  /**
   * Disconnects the connection recorded under alias and forgets it; the DisconnectPolicy is not
   * called.
   */
  public void comDisconnect(String alias) {
    LibComConnection connection = connections.remove(alias);
    if (connection != null)
      connection.cnx_Disconnect();
  }

  public boolean comSetConnectData(LibComConnection connection, String aliasName, IclTerm clientAddress, IclList cmdLine) {
    connections.put(aliasName, connection);
    return true;
  }

  public LibComConnection getConnection(String aliasName) {
    return connections.get(aliasName);
  }

  public void processIncomingTerm(String sender, IclTerm term) {
    libComInterface.processIncomingMessage(sender, term);
  }

  /**
   * Forgets the connection and calls the DisconnectPolicy.
   */
  public void notifyConnectionShutDown(LibComConnection libComConnection, ConnectionId id, Throwable e) {
    connections.remove(id.toString());
    if (disconnectPolicy != null)
      disconnectPolicy.handleDisconnect(this, libComConnection, id, e);
  }
}
