/*
 * Decodes the binary term format: a type byte, then a leaf's value, or for a struct, group or list
 * a header and a child count followed by that many children, read recursively. Each call reads one
 * whole message, whose first child getNextTerm unwraps.
 */
package com.lorsalix.oaa2.simplefac;

import com.lorsalix.oaa2.com.RealConnection;
import com.lorsalix.oaa2.icl.IclDataQ;
import com.lorsalix.oaa2.icl.IclFloat;
import com.lorsalix.oaa2.icl.IclGroup;
import com.lorsalix.oaa2.icl.IclInt;
import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStr;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.icl.IclVar;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Reads terms in the binary format that OutgoingMessageHandler writes for a connection whose
 * format is "binary".
 * @see OutgoingMessageHandler#write
 */
public class IclTermBinaryReceiver extends IclTermReceiver {
  private DataInputStream in;

  /**
   * @param connection the connection read for, whose format the caller sets to "binary"
   */
  public IclTermBinaryReceiver(Socket socket, RealConnection connection) {
    super(socket);
  }

  protected IclTerm readTerm() throws IOException {
    // Made once and kept, so bytes the buffer has already read ahead stay available to the next
    // call.
    if (in == null)
      in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    IclTerm term;
    int type = in.readByte();
    switch (type) {
    case IclTerm.INT:
      return new IclInt(in.readLong());
    case IclTerm.FLOAT:
      return new IclFloat(in.readDouble());
    case IclTerm.STR:
      return new IclStr(readText());
    case IclTerm.VAR:
      return new IclVar(readText());
    case IclTerm.ICLDATAQ:
      return new IclDataQ(readText());
    case IclTerm.STRUCT:
      term = new IclStruct(readText());
      break;
    case IclTerm.GROUP:
      term = new IclGroup(readText());
      break;
    case IclTerm.LIST:
      term = new IclList(in.readBoolean());
      break;
    default:
      throw new IOException("Unknown term type " + type);
    }
    // A count of zero or less adds no children; a list of two ints is LIST, false, 2, then INT and
    // a long twice.
    for (int n = in.readInt(); n > 0; n--)
      term.add(readTerm());
    return term;
  }

  private String readText() throws IOException {
    // A byte count, then that many UTF-8 bytes; readFully throws EOFException if the stream ends
    // first.
    byte[] bytes = new byte[in.readInt()];
    in.readFully(bytes);
    return new String(bytes, "UTF-8");
  }
}
