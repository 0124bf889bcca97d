package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclTerm;

/**
 * Interface specification required for classes implementing the LibComConnection protocol.
 */

public interface LibComConnection {

  /**
   * Find out if a connection is currently connected.  (As opposed to disconnected.)
   * @return boolean true if connected, false otherwise
   */
  public boolean cnx_IsConnected();

  /**
   * Verifies that a connection address is valid, and returns the protocol-specific
   * connection info with alternate aliases (if provided) stripped out.
   * @return a valid connection address
   */
  public IclTerm cnx_CanonicalAddress(IclTerm address);

  /**
   * Connect to a specified address using the connection protocol.
   * @return boolean true if connected false otherwise
   */
  public boolean cnx_Connect(IclTerm address, IclTerm cmdLine);

  /**
   * Send a message using the connection's connection protocol.
   */
  public boolean cnx_sendMsg(IclTerm message);

  /**
   * Takes the message and dispatches it to cnx_sendMsg, or use
   * protocol specific format writer if supports
   * ProtocolFormatWriter.
   *
   */
  public boolean cnx_sendMsgFormatWriter(IclTerm message);

  /**
   * Disconnect the connection. Tell the connection to disconnect itself.
   */
  public void cnx_Disconnect();

  /**
   * Get the client's listen address.
   * @see #cnx_ListenAt
   * @see #cnx_Connect
   */
  public IclTerm getClientAddress();

  /**
   * Get the connection's listen address.
   * @see #cnx_ListenAt
   */
  public IclTerm getListenAddress();

  /**
   * Set the listen address for the connection.
   * @see #getListenAddress
   */
  public boolean cnx_ListenAt(IclTerm listenAddress, IclTerm cmdLine, ConnectionRecorder connectionRecorder);

  /**
   * Set a LibComServerListener for the connection, to handle incoming server connections.
   * @param libComServerListener the LibComServerListener to be notified regarding these server connections
   */
  public void setLibComServerListener(LibComServerListener libComServerListener);

  /**
   * Set a LibComListener for the connection, to handle notification of shutdown.
   * @param libComListener the LibComListener to be notified regarding disconnects
   */
  public void setLibComListener(LibComListener libComListener);

  /**
   * Get the command line that was used to start the current connection.
   * @return strings usable as a command line to initiate a connection essentially identical
   * to the current connection
   */
  public String[] getCmdLine();

  /**
   * Reports whether sequence numbers are in use on this connection, as set by
   * setSupportsSequenceNumbers. The numbering, recording and resend methods below are meant for
   * use only when this is true and the format writer supports sequence numbers. For example, a
   * client reconnecting with 41 as its last seen number gets messages resent from 42 onward.
   */
  public boolean supportsSequenceNumbers();

  /**
   * To enable sequence numbers we must inform the Facilitator that we support
   * sequence numbers in the ibind response.  This method should only be
   * used with a protocol format writer that supports sequence numbers
   * @see com.lorsalix.oaa2.com.LibComConnection#getSequenceNumber()
   */
  public void setSupportsSequenceNumbers(boolean supports);

  /**
   * Get the next outgoing sequence number.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public long getSequenceNumber();

  /**
   * Get the next outgoing sequence number and increment.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public long getSequenceNumberAndIncrement();

  /**
   * Used for resending messages after a reconnect when sequence numbers
   * are in use.  When a client reconnects with x as the last seen outgoing
   * message sequence number, resend all messages starting with number x+1.
   * This method should only be used with a protocol format writer that
   * supports sequence numbers.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public void resendFrom(long startingSequenceNumber);

  /**
   * Make a record of outgoing messages so when the client asks to reconnect 
   * we can resend any messages the Facilitator did not see. This method
   * should only be used with a protocol format writer that supports sequence 
   * numbers.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public void recordMessage(long id, IclTerm msg);

  /**
   * Use this method with protocol format writers that support sequence numbers.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public void clearRecordedMessages();

  /**
   * Use this method with protocol format writers that support sequence numbers.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public long getLastSeenSequenceNumber();

  /**
   * Use this method with protocol format writers that support sequence numbers.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public void setLastSeenSequenceNumber(long lastSeenIn);

  /**
   * Gets the highest acked outgoing message number.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public long getLastAckedSequenceNumber();

  /**
   * Sets the highest acked outgoing message number.
   * @see com.lorsalix.oaa2.com.LibComConnection#setSupportsSequenceNumbers(boolean)
   * @see com.lorsalix.oaa2.com.LibComConnection#supportsSequenceNumbers()
   */
  public void setLastAckedSequenceNumber(long lastAcked);

  /**
   * Record whether this connection was initiated by the agent.
   */
  public void setInitiatedByAgent(boolean initiatedByAgent);

  /**
   * Return whether this connection was initiated by the agent.
   */
  public boolean wasInitiatedByAgent();

  /**
   * Handles cleaning up the connection and internal data structures after a 
   * heartbeat failure.  Called by the HeartbeatHandler.
   */
  public void heartbeatFailed();
}
