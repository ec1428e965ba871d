// Stand-in for the host (IntelliJ Platform): the selection of an editor (the primary caret's).
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectionModel {
  private final Caret myCaret;

  public SelectionModel(@NotNull Caret caret) { myCaret = caret; }

  public boolean hasSelection() { return myCaret.hasSelection(); }
  public int getSelectionStart() { return myCaret.getSelectionStart(); }
  public int getSelectionEnd() { return myCaret.getSelectionEnd(); }
  public @Nullable String getSelectedText() { return myCaret.getSelectedText(); }
  public void setSelection(int startOffset, int endOffset) { myCaret.setSelection(startOffset, endOffset); }
  public void removeSelection() { myCaret.removeSelection(); }
}
