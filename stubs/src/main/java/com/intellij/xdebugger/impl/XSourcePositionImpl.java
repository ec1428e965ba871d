// Stand-in for the host (IntelliJ Platform): a position made from a file and a 0-based line.
package com.intellij.xdebugger.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XSourcePosition;

public final class XSourcePositionImpl implements XSourcePosition {
  private final VirtualFile myFile;
  private final int myLine;

  private XSourcePositionImpl(VirtualFile file, int line) {
    myFile = file;
    myLine = line;
  }

  public static XSourcePositionImpl create(VirtualFile file, int line) { return file != null ? new XSourcePositionImpl(file, line) : null; }
  @Override public int getLine() { return myLine; }
  @Override public VirtualFile getFile() { return myFile; }
}
