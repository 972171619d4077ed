package com.hp.util.io;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * The writer that exporters print their output to.
 */
public class MessageWriter extends PrintWriter {

  public MessageWriter(Writer out) {
    super(out);
  }

  public MessageWriter(OutputStream out) {
    super(out);
  }

}
