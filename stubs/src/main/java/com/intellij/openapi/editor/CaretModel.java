// Stand-in for the host (IntelliJ Platform): the caret of an editor (one: the primary caret).
package com.intellij.openapi.editor;

public class CaretModel {
  private final Caret myCaret;

  public CaretModel(Caret caret) { myCaret = caret; }

  public Caret getPrimaryCaret() { return myCaret; }
  public int getOffset() { return myCaret.getOffset(); }
  public void moveToOffset(int offset) { myCaret.moveToOffset(offset); }
}
