// Stand-in for the host (IntelliJ Platform): a position by line and column (0-based; tabs count to the next multiple of the tab size).
package com.intellij.openapi.editor;

public class LogicalPosition implements Comparable<LogicalPosition> {
  public final int line;
  public final int column;

  public LogicalPosition(int line, int column) { this.line = line; this.column = column; }

  @Override public int compareTo(LogicalPosition o) { return line != o.line ? Integer.compare(line, o.line) : Integer.compare(column, o.column); }
  @Override public boolean equals(Object o) { return o instanceof LogicalPosition p && p.line == line && p.column == column; }
  @Override public int hashCode() { return line * 31 + column; }
  @Override public String toString() { return "LogicalPosition: (" + line + ", " + column + ")"; }
}
