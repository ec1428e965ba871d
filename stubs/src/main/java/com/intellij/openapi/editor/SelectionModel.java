// Stand-in for the host (IntelliJ Platform): the selection of an editor (its caret's).
package com.intellij.openapi.editor;

public class SelectionModel {
  private final Caret myCaret;

  public SelectionModel(Caret caret) { myCaret = caret; }

  public boolean hasSelection() { return myCaret.hasSelection(); }
  public int getSelectionStart() { return myCaret.getSelectionStart(); }
  public int getSelectionEnd() { return myCaret.getSelectionEnd(); }
  public void setSelection(int startOffset, int endOffset) { myCaret.setSelection(startOffset, endOffset); }
  public void removeSelection() { myCaret.removeSelection(); }
}
