package com.lorsalix.oaa2.com;

import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStr;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

/**
 * Runnable which monitors whether and when heartbeats have been received.
 * This determines whether it's time to send a heartbeat message,
 * and determines if the heartbeat has timed out (based on when it last
 * received a heartbeat).
 */
class HeartbeatHandler implements Runnable {
  private static final Logger logger = Logger.getLogger(HeartbeatHandler.class.getName());

  private final static int SLEEP_TIME = 1000; // in ms

  private final static long HEARTBEAT_TIMEOUT = 10000; //in ms

  private final LibComConnection connection;
  /**
   * Atomic because gotHeartbeat may run on another thread than run. The initial zero is
   * overwritten before the first timeout check.
   */
  private AtomicLong lastHeartbeatReceived = new AtomicLong(0);

  HeartbeatHandler(LibComConnection connection) {
    this.connection = connection;
  }

  public void gotHeartbeat() {
    lastHeartbeatReceived.set(System.currentTimeMillis());
  }

  /**
   * Checks once per SLEEP_TIME and fails after more than HEARTBEAT_TIMEOUT without a heartbeat.
   * For example, a last heartbeat at 0 ms is reported at the first check past 10000 ms. The loop
   * returns after reporting, so one run calls heartbeatFailed at most once.
   */
  public void run() {
    // Pretend we got a heartbeat when this thread first starts up
    gotHeartbeat();

    while( true ) {
      try {
        Thread.sleep(SLEEP_TIME);
      } catch( InterruptedException e ) {
        logger.warn("HeartbeatHandler interrupted while sleeping");
        return;
      }
        
      // Only agent-initiated connections send heartbeats, and a failed send is reported the same
      // way as a timeout.
      if( connection.wasInitiatedByAgent() ) {
        // Send a heartbeat
        try {
          connection.cnx_sendMsgFormatWriter(LibCom.makeSendEvent(new IclStr("ev_heartbeat"), new IclList()));
        } catch (Exception e) {
          connection.heartbeatFailed();
          return;
        } 
      }

      // Check if it's time to declare the heartbeat failed
      if (System.currentTimeMillis() - lastHeartbeatReceived.get() > HEARTBEAT_TIMEOUT) {
        connection.heartbeatFailed();
        return;
      }
    }
  }
}
