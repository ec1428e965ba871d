// Stand-in for the host (IntelliJ Platform): an editor on a document: caret and selection follow the edits; lines are a fixed height.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.*;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.EditorGutterComponentEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;

public class EditorImpl extends UserDataHolderBase implements EditorEx {
  public static final int TAB_SIZE = 4, LINE_HEIGHT = 16;
  private final Document myDocument;
  private final Project myProject;
  private final Caret myCaret = new Caret(this);
  private final CaretModel myCaretModel = new CaretModel(myCaret);
  private final SelectionModel mySelectionModel = new SelectionModel(myCaret);
  private final DocumentListener myListener = new DocumentListener() {
    @Override public void documentChanged(DocumentEvent event) { myCaret.documentChanged(event); }
  };
  private EditorComponentImpl myComponent;
  private EditorGutterComponentEx myGutter;
  private volatile boolean myDisposed;

  private final boolean myViewer;

  public EditorImpl(Document document, Project project, boolean viewer) {
    myDocument = document;
    myProject = project;
    myViewer = viewer;
    document.addDocumentListener(myListener);
  }

  public void release() { myDisposed = true; myDocument.removeDocumentListener(myListener); }

  @Override public Document getDocument() { return myDocument; }
  @Override public Project getProject() { return myProject; }
  @Override public CaretModel getCaretModel() { return myCaretModel; }
  @Override public SelectionModel getSelectionModel() { return mySelectionModel; }
  @Override public boolean isDisposed() { return myDisposed; }
  @Override public boolean isViewer() { return myViewer; }
  @Override public int getLineHeight() { return LINE_HEIGHT; }
  @Override public int visualLineToY(int visualLine) { return visualLine * LINE_HEIGHT; }
  @Override public JComponent getComponent() { return getContentComponent(); }

  @Override public synchronized JComponent getContentComponent() {
    if (myComponent == null) myComponent = new EditorComponentImpl(this);
    return myComponent;
  }

  @Override public synchronized EditorGutterComponentEx getGutterComponentEx() {
    if (myGutter == null) myGutter = new EditorGutterComponentEx() {
      @Override public Editor getEditor() { return EditorImpl.this; }
    };
    return myGutter;
  }

  @Override public LogicalPosition offsetToLogicalPosition(int offset) {
    offset = Math.max(0, Math.min(offset, myDocument.getTextLength()));
    int line = myDocument.getLineNumber(offset);
    CharSequence text = myDocument.getCharsSequence();
    int column = 0;
    for (int i = myDocument.getLineStartOffset(line); i < offset; i++) column = text.charAt(i) == '\t' ? (column / TAB_SIZE + 1) * TAB_SIZE : column + 1;
    return new LogicalPosition(line, column);
  }

  @Override public int logicalPositionToOffset(LogicalPosition pos) {
    if (pos.line >= myDocument.getLineCount()) return myDocument.getTextLength();
    CharSequence text = myDocument.getCharsSequence();
    int offset = myDocument.getLineStartOffset(pos.line), end = myDocument.getLineEndOffset(pos.line), column = 0;
    while (offset < end) {
      int next = text.charAt(offset) == '\t' ? (column / TAB_SIZE + 1) * TAB_SIZE : column + 1;
      if (next > pos.column) break;
      column = next;
      offset++;
    }
    return offset;
  }
}
