package com.lorsalix.oaa2.simplefac;

import com.lorsalix.oaa2.icl.IclFloat;
import com.lorsalix.oaa2.icl.IclInt;
import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStr;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes one message to a connection in the connection's format: as ICL text, or in the binary
 * format that IclTermBinaryReceiver reads. The whole message goes out in one write.
 */
public class OutgoingMessageHandler implements Runnable {
  private final IclTerm msg;
  private final SimpleFacConnection connection;
  private boolean force;

  public OutgoingMessageHandler(IclTerm msg, SimpleFacConnection connection) {
    this.msg = msg;
    this.connection = connection;
  }

  /**
   * A forced message's failed write is thrown to the caller as a RuntimeException; otherwise the
   * connection is shut down with the failure.
   */
  public void setForce(boolean force) {
    this.force = force;
  }

  public void run() {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      if (connection.getFormat().toUnquotedString().equals("binary"))
        write(new DataOutputStream(bytes), msg);
      else
        bytes.write(msg.toString().getBytes("UTF-8"));
      connection.socket.getOutputStream().write(bytes.toByteArray());
    } catch (IOException e) {
      if (force)
        throw new RuntimeException(e);
      connection.shutdown(e);
    }
  }

  /**
   * The binary format: the term's type as a byte, then for an int a long, for a float a double,
   * for a string, variable or icldataq its text, and for a struct or group its functor or opening
   * bracket, for a list whether it is a head/tail list, then for these the count of arguments and
   * the arguments. Strings and
   * functors are written quoted, as the terms' constructors take them.
   */
  static void write(DataOutputStream out, IclTerm term) throws IOException {
    out.writeByte(term.getType());
    switch (term.getType()) {
    case IclTerm.INT:
      out.writeLong(((IclInt)term).toInteger().longValue());
      return;
    case IclTerm.FLOAT:
      out.writeDouble(((IclFloat)term).toFloatObject().doubleValue());
      return;
    case IclTerm.STR:
      writeText(out, quote(((IclStr)term).toUnquotedString()));
      return;
    case IclTerm.VAR:
      writeText(out, term.toString());
      return;
    case IclTerm.ICLDATAQ:
      String data = term.toString();
      writeText(out, data.substring("icldataq(\"".length(), data.length() - 2).replaceAll("\\\\([\"\\\\])", "$1"));
      return;
    case IclTerm.STRUCT:
      writeText(out, quote(((IclStruct)term).getFunctor()));
      break;
    case IclTerm.GROUP:
      writeText(out, term.toString().substring(0, 1));
      break;
    case IclTerm.LIST:
      out.writeBoolean(((IclList)term).isHeadTail());
      break;
    }
    out.writeInt(term.getNumChildren());
    for (int i = 0; i < term.getNumChildren(); i++)
      write(out, term.getTerm(i));
  }

  private static String quote(String text) {
    return "'" + text.replace("'", "''") + "'";
  }

  /**
   * UTF-8 bytes after their count.
   */
  private static void writeText(DataOutputStream out, String text) throws IOException {
    byte[] bytes = text.getBytes("UTF-8");
    out.writeInt(bytes.length);
    out.write(bytes);
  }
}
