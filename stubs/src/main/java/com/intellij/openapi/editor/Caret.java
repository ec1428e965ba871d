// Stand-in for the host (IntelliJ Platform): a caret: an offset and a selection, kept in place as the document changes.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentEvent;

public class Caret {
  private final Editor myEditor;
  private int myOffset, mySelectionStart, mySelectionEnd;

  public Caret(Editor editor) { myEditor = editor; }

  public Editor getEditor() { return myEditor; }
  public int getOffset() { return myOffset; }
  public void moveToOffset(int offset) { myOffset = Math.max(0, Math.min(offset, myEditor.getDocument().getTextLength())); }
  public LogicalPosition getLogicalPosition() { return myEditor.offsetToLogicalPosition(myOffset); }
  public void moveToLogicalPosition(LogicalPosition pos) { moveToOffset(myEditor.logicalPositionToOffset(pos)); }

  public boolean hasSelection() { return mySelectionStart < mySelectionEnd; }
  public int getSelectionStart() { return hasSelection() ? mySelectionStart : myOffset; }
  public int getSelectionEnd() { return hasSelection() ? mySelectionEnd : myOffset; }
  public String getSelectedText() { return hasSelection() ? myEditor.getDocument().getText().substring(mySelectionStart, mySelectionEnd) : null; }
  public void setSelection(int startOffset, int endOffset) {
    int length = myEditor.getDocument().getTextLength();
    mySelectionStart = Math.max(0, Math.min(Math.min(startOffset, endOffset), length));
    mySelectionEnd = Math.max(0, Math.min(Math.max(startOffset, endOffset), length));
  }
  public void removeSelection() { mySelectionStart = mySelectionEnd = 0; }

  /** Keeps the caret and the selection on the same text when the document changes before or around them. */
  public void documentChanged(DocumentEvent e) {
    myOffset = shift(myOffset, e);
    if (hasSelection()) { mySelectionStart = shift(mySelectionStart, e); mySelectionEnd = shift(mySelectionEnd, e); }
  }

  private static int shift(int offset, DocumentEvent e) {
    if (offset >= e.getOffset() + e.getOldLength()) return offset + e.getNewLength() - e.getOldLength();
    return offset > e.getOffset() ? e.getOffset() : offset;
  }
}
