// Stand-in for the host (IntelliJ Platform): the caret of an editor (one caret: the primary one).
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CaretModel {
  private final Caret myCaret;

  public CaretModel(@NotNull Caret caret) { myCaret = caret; }

  public @NotNull Caret getPrimaryCaret() { return myCaret; }
  public @NotNull Caret getCurrentCaret() { return myCaret; }
  public @NotNull List<Caret> getAllCarets() { return List.of(myCaret); }
  public int getCaretCount() { return 1; }
  public int getOffset() { return myCaret.getOffset(); }
  public void moveToOffset(int offset) { myCaret.moveToOffset(offset); }
  public @NotNull LogicalPosition getLogicalPosition() { return myCaret.getLogicalPosition(); }
  public void moveToLogicalPosition(@NotNull LogicalPosition pos) { myCaret.moveToLogicalPosition(pos); }
}
