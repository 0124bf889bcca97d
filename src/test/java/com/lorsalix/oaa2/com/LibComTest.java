/*
 * Exercises LibCom over TCP on the loopback: handshake and term exchange both ways, failed
 * connects, refused requests, the heartbeat drop of a silent peer, and the ComSem permit counting.
 * All callbacks write into one queue that the tests read with timeouts.
 */
package com.lorsalix.oaa2.com;

import static org.junit.Assert.*;

import com.lorsalix.oaa2.icl.*;

import java.io.*;
import java.net.*;
import java.util.concurrent.*;

import org.junit.Test;

public class LibComTest {
  /**
   * Event shapes by source: data handler {sender, message}, disconnect policy {connection, id
   * text, cause}, listener accept {connection, id, address}.
   */
  private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

  private LibCom libCom() {
    return new LibCom(new LibComTcpProtocol(), (sender, msg) -> events.add(new Object[] {sender, msg}),
        new AbstractDisconnectPolicy() {
          public void handleDisconnect(LibCom l, LibComConnection c, com.lorsalix.oaa2.simplefac.ConnectionId id, Throwable e) {
            events.add(new Object[] {c, id.toString(), e});
          }
        });
  }

  /**
   * Port 0 lets the system pick a free port; tests read the real one back from getListenAddress.
   */
  private LibComConnection listen(LibCom server) {
    return server.comListenAt(LibComTcpConnection.tcpAddress(new IclStr("127.0.0.1"), new IclInt(0)),
        (c, id, address, cmdLine) -> events.add(new Object[] {c, id, address}));
  }

  private Object[] next(long seconds) throws InterruptedException {
    // Returns null when nothing arrives in time, which is how the tests assert silence.
    return events.poll(seconds, TimeUnit.SECONDS);
  }

  @Test
  public void termsGoEachWayAfterTheHandshake() throws Exception {
    LibCom server = libCom(), client = libCom();
    LibComConnection listener = listen(server);
    assertTrue(client.comConnect("parent", listener.getListenAddress(), null));
    // The server's accept event: [1] is the id the server uses for the client, and [2] is the
    // client's address.
    Object[] established = next(5);
    LibComConnection accepted = (LibComConnection)established[0];
    assertEquals(client.getConnection("parent").getClientAddress(), established[2]);
    assertSame(accepted, server.getConnection((String)established[1]));

    // One struct holds a list, a string with a space, a negative int, a float and a variable, so
    // every term kind must survive the round trip both ways.
    IclTerm term = new IclStruct("f");
    IclTerm list = new IclList();
    list.add(new IclStr("a"));
    for (IclTerm arg : new IclTerm[] {list, new IclStr("x y"), new IclInt(-3), new IclFloat(2.5), new IclVar("X")})
      term.add(arg);
    assertTrue(client.comSendData("parent", term));
    assertArrayEquals(new Object[] {established[1], term}, next(5));
    assertTrue(server.comSendData((String)established[1], term));
    assertArrayEquals(new Object[] {"parent", term}, next(5));

    // the peer's socket closes: the client's policy is told, the server's is not (disconnection asked for)
    accepted.cnx_Disconnect();
    Object[] disconnect = next(5);
    assertEquals("parent", disconnect[1]);
    assertNotNull(disconnect[2]);
    assertNull(client.getConnection("parent"));
    // Nothing reaches the server side within one second.
    assertNull(next(1));
    listener.cnx_Disconnect();
  }

  @Test
  public void connectFailsWhereNothingListensOrTheHandshakeFails() throws Exception {
    // The fake server sends text that is not a valid handshake and then waits to read, so the
    // first connect fails during the handshake; after close, the second finds nothing listening.
    ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    IclTerm address = LibComTcpConnection.tcpAddress(serverSocket.getInetAddress(), serverSocket.getLocalPort());
    new Thread(() -> {
      try (Socket s = serverSocket.accept()) {
        s.getOutputStream().write("term(nonsense)".getBytes());
        s.getInputStream().read(new byte[100]);
      } catch (IOException e) {
      }
    }).start();
    assertFalse(libCom().comConnect("a", address, null));
    serverSocket.close();
    assertFalse(libCom().comConnect("b", address, null));
  }

  private Socket peer;

  /** A raw peer sends its request, and reads the listener's answer or "" when it is closed. */
  private String answer(LibComConnection listener, String request) throws IOException {
    // The port is argument 1 of the listen address term; peer keeps the socket after return.
    peer = new Socket("127.0.0.1", ((IclInt)listener.getListenAddress().getTerm(1)).toInteger().intValue());
    peer.getOutputStream().write(request.getBytes());
    // readNBytes blocks until 20 bytes arrive or the stream ends; the expected answer
    // "term(format(binary))" is exactly 20 characters.
    return new String(peer.getInputStream().readNBytes(20));
  }

  @Test
  public void badRequestIsRefused() throws Exception {
    LibComConnection listener = listen(libCom());
    // The listener closes at once, so the read ends with no bytes, and no accept event follows.
    assertEquals("", answer(listener, "term(hello)"));
    assertNull(next(1));
  }

  @Test(timeout = 20000)
  public void silentPeerIsDroppedWhileHeartbeatsKeepOthersUp() throws Exception {
    LibCom server = libCom(), client = libCom();
    LibComConnection listener = listen(server);
    // A raw peer completes the handshake and then sends nothing, so heartbeats should drop it
    // within 15 seconds.
    assertEquals("term(format(binary))", answer(listener, "term(connectionEstablished([]))"));
    Object[] silent = next(5);
    assertTrue(client.comConnect("parent", listener.getListenAddress(), null));
    // Discards the accept event for the real client.
    next(5);
    Object[] dropped = next(15);
    // The disconnect event names the same id the silent peer was accepted under.
    assertEquals(silent[1], dropped[1]);
    assertEquals("Heartbeat failed", ((Throwable)dropped[2]).getMessage());
    assertNull(next(3)); // the client, older than the timeout by now, is kept up by the answers
    assertTrue(client.getConnection("parent").cnx_IsConnected());
  }

  @Test
  public void acquireWaitsForRelease() throws Exception {
    // A fresh ComSem has no permits, so acquire blocks until release.
    ComSem sem = new ComSem();
    Thread t = new Thread(sem::acquire);
    t.start();
    t.join(200);
    assertTrue(t.isAlive());
    t.interrupt(); // takes no permit
    t.join(200);
    assertTrue(t.isAlive());
    // After the interrupt the thread is still waiting and the count is still zero.
    assertEquals(0, sem.snapshot());
    sem.release();
    t.join(1000);
    assertFalse(t.isAlive());
  }

  @Test
  public void releaseToWakesEveryWaiterItHasPermitsFor() throws Exception {
    ComSem sem = new ComSem();
    Thread a = new Thread(sem::acquire), b = new Thread(sem::acquire);
    a.start();
    b.start();
    Thread.sleep(200);
    // releaseTo(2) must wake both waiters, not just one.
    sem.releaseTo(2);
    a.join(1000);
    b.join(1000);
    assertFalse(a.isAlive() || b.isAlive());
  }
}
