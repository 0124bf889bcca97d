package com.lorsalix.oaa2.simplefac;

import com.lorsalix.oaa2.icl.IclAST;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.icl.OaaPrologLexer;
import com.lorsalix.oaa2.icl.OaaPrologParser;

import antlr.ASTFactory;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Reads the terms that arrive on a socket, each sent as a term(...) message. This class reads the
 * text format, ICL text parsed with OaaPrologParser.startMulti; subclasses read other formats.
 */
public class IclTermReceiver {
  protected final Socket socket;
  private OaaPrologParser parser;
  private volatile boolean connected = true;
  private Exception closeException;

  public IclTermReceiver(Socket socket) {
    this.socket = socket;
  }

  /**
   * Reads the next message and returns the term inside its term(...) wrapper. Any failure, the end
   * of the stream included, leaves the receiver disconnected with the failure as close exception.
   */
  public IclTerm getNextTerm() throws Exception {
    try {
      return readTerm().getTerm(0);
    } catch (Exception e) {
      closeException = e;
      connected = false;
      throw e;
    }
  }

  /**
   * Reads one message. The text is decoded one byte at a time, with no byte read ahead: the
   * handshake is text, and the bytes after it may be those of another format.
   */
  protected IclTerm readTerm() throws Exception {
    if (parser == null) {
      parser = new OaaPrologParser(new OaaPrologLexer(new InputStreamReader(new FilterInputStream(socket.getInputStream()) {
        public int read(byte[] b, int off, int len) throws IOException {
          return super.read(b, off, Math.min(len, 1));
        }

        public int available() {
          return 0;
        }
      }, "UTF-8")));
      parser.setASTFactory(new ASTFactory());
    }
    parser.startMulti();
    return ((IclAST)parser.getAST()).toIclTerm();
  }

  public boolean isConnected() {
    return connected;
  }

  public Exception getCloseException() {
    return closeException;
  }
}
