/*
 * Sends one term holding every ICL term kind over a loopback socket with OutgoingMessageHandler,
 * in text or binary format, and reads it back with the receivers. Raw bytes written after the
 * message check what comes next. In text format they are a binary copy of the term for
 * IclTermBinaryReceiver to read, and in binary format an unknown type byte that must be refused
 * and close the receiver.
 */
package com.lorsalix.oaa2.simplefac;

import static org.junit.Assert.*;

import com.lorsalix.oaa2.icl.*;

import java.io.*;
import java.net.*;

import org.junit.Test;

public class FormatTest {
  /** term(f('x y', -3, 2.5, X, [a], {a}, (a), 'it''s'(a), icldataq("q\"\\"), [b|T])) */
  private static IclTerm everyType() {
    IclTerm f = new IclStruct("f");
    // Each compound gets the single child a, so they differ only in kind.
    IclTerm[] compounds = {new IclList(), new IclGroup("{"), new IclGroup("("), new IclStruct("it's")};
    for (IclTerm t : new IclTerm[] {new IclStr("x y"), new IclInt(-3), new IclFloat(2.5), new IclVar("X")})
      f.add(t);
    for (IclTerm t : compounds) {
      t.add(new IclStr("a"));
      f.add(t);
    }
    f.add(new IclDataQ("q\"\\"));
    // The last child is filled in place through getTerm, giving the [b|T] entry of the documented
    // term.
    f.add(new IclList(true));
    f.getTerm(f.getNumChildren() - 1).add(new IclStr("b"));
    f.getTerm(f.getNumChildren() - 1).add(new IclVar("T"));
    IclTerm msg = new IclStruct("term");
    msg.add(f);
    return msg;
  }

  /** Writes msg in format over loopback and returns the receiver's socket. */
  private static Socket send(String format, byte[]... raw) throws IOException {
    // The client connects into the backlog before accept is called. The whole message is written
    // first and the system buffers it until the accepted socket reads.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      Socket out = new Socket(server.getInetAddress(), server.getLocalPort());
      SimpleFacConnection connection = new SimpleFacConnection(out, null);
      connection.setFormat(new IclStr(format));
      OutgoingMessageHandler handler = new OutgoingMessageHandler(everyType(), connection);
      handler.setForce(true);
      handler.run();
      for (byte[] b : raw)
        out.getOutputStream().write(b);
      // Shutting down output gives the reader end of stream after the last byte, which the EOF
      // checks depend on.
      out.shutdownOutput();
      return server.accept();
    }
  }

  @Test
  public void textCarriesEveryTypeAndLeavesTheBytesAfterIt() throws Exception {
    ByteArrayOutputStream binary = new ByteArrayOutputStream();
    OutgoingMessageHandler.write(new DataOutputStream(binary), everyType());
    Socket socket = send("text", binary.toByteArray());
    // getNextTerm yields the argument inside the term(...) wrapper, so it is compared with
    // getTerm(0).
    assertEquals(everyType().getTerm(0), new IclTermReceiver(socket).getNextTerm());
    // A binary receiver on the same socket must find the binary copy next, so the text reader may
    // not read past its own message.
    IclTermReceiver receiver = new IclTermBinaryReceiver(socket, null);
    assertEquals(everyType().getTerm(0), receiver.getNextTerm());
    // Once the stream ends, the receiver counts as disconnected and keeps the EOFException as the
    // reason it closed.
    assertThrows(EOFException.class, receiver::getNextTerm);
    assertFalse(receiver.isConnected());
    assertTrue(receiver.getCloseException() instanceof EOFException);
  }

  @Test
  public void binaryCarriesEveryTypeAndRefusesUnknownOnes() throws Exception {
    // Byte 99 follows the binary message and is read as a term type tag.
    IclTermReceiver receiver = new IclTermBinaryReceiver(send("binary", new byte[] {99}), null);
    assertEquals(everyType().getTerm(0), receiver.getNextTerm());
    IOException e = assertThrows(IOException.class, receiver::getNextTerm);
    assertEquals("Unknown term type 99", e.getMessage());
    assertFalse(receiver.isConnected());
  }
}
