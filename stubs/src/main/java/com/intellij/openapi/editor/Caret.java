// Stand-in for the host (IntelliJ Platform): a caret: an offset and a selection, kept on the same text as the document changes.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;

public class Caret implements DocumentListener {
  private final Document myDocument;
  private int myOffset, mySelectionStart, mySelectionEnd;

  public Caret(Document document) { myDocument = document; }

  public int getOffset() { return myOffset; }
  public void moveToOffset(int offset) { myOffset = Math.max(0, Math.min(offset, myDocument.getTextLength())); }
  public boolean hasSelection() { return mySelectionStart < mySelectionEnd; }
  public int getSelectionStart() { return hasSelection() ? mySelectionStart : myOffset; }
  public int getSelectionEnd() { return hasSelection() ? mySelectionEnd : myOffset; }
  public void removeSelection() { mySelectionStart = mySelectionEnd = 0; }

  public void setSelection(int startOffset, int endOffset) {
    mySelectionStart = Math.max(0, Math.min(startOffset, endOffset));
    mySelectionEnd = Math.min(myDocument.getTextLength(), Math.max(startOffset, endOffset));
  }

  public LogicalPosition getLogicalPosition() {
    int line = myDocument.getLineNumber(myOffset), column = 0;
    // The tab width is fixed at 4 here, while the platform takes it from the editor's settings.
    for (int i = myDocument.getLineStartOffset(line); i < myOffset; i++) column = myDocument.getCharsSequence().charAt(i) == '\t' ? column / 4 * 4 + 4 : column + 1;
    return new LogicalPosition(line, column);
  }

  @Override public void documentChanged(DocumentEvent e) {
    myOffset = shift(myOffset, e);
    mySelectionStart = shift(mySelectionStart, e);
    mySelectionEnd = shift(mySelectionEnd, e);
  }

  private static int shift(int offset, DocumentEvent e) {
    return offset >= e.getOffset() + e.getOldLength() ? offset + e.getNewLength() - e.getOldLength() : Math.min(offset, e.getOffset());
  }
}
