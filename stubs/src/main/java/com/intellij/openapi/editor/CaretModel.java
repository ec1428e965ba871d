// Stand-in for the host (IntelliJ Platform): the caret of an editor (one caret: the primary one).
package com.intellij.openapi.editor;

import java.util.List;

public class CaretModel {
  private final Caret myCaret;

  public CaretModel(Caret caret) { myCaret = caret; }

  public Caret getPrimaryCaret() { return myCaret; }
  public Caret getCurrentCaret() { return myCaret; }
  public List<Caret> getAllCarets() { return List.of(myCaret); }
  public int getCaretCount() { return 1; }
  public int getOffset() { return myCaret.getOffset(); }
  public void moveToOffset(int offset) { myCaret.moveToOffset(offset); }
  public LogicalPosition getLogicalPosition() { return myCaret.getLogicalPosition(); }
  public void moveToLogicalPosition(LogicalPosition pos) { myCaret.moveToLogicalPosition(pos); }
}
