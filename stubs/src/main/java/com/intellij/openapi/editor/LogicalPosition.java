// Stand-in for the host (IntelliJ Platform): a position by line and column (0-based; a tab goes on to the next multiple of 4).
package com.intellij.openapi.editor;

public class LogicalPosition {
  public final int line, column;

  public LogicalPosition(int line, int column) { this.line = line; this.column = column; }
}
