// Stand-in for the host (IntelliJ Platform): an editor on a document, with its text component and gutter.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.*;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.EditorGutterComponentEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;

public class EditorImpl extends UserDataHolderBase implements EditorEx {
  private final Document myDocument;
  private final Project myProject;
  private final Caret myCaret;
  private EditorComponentImpl myComponent;
  private EditorGutterComponentEx myGutter;

  public EditorImpl(Document document, Project project) {
    myDocument = document;
    myProject = project;
    document.addDocumentListener(myCaret = new Caret(document));
  }

  @Override public Document getDocument() { return myDocument; }
  @Override public Project getProject() { return myProject; }
  @Override public CaretModel getCaretModel() { return new CaretModel(myCaret); }
  @Override public SelectionModel getSelectionModel() { return new SelectionModel(myCaret); }
  /**
   * Always false here, because this editor is never released.
   */
  @Override public boolean isDisposed() { return false; }
  /**
   * Fixed at 16 pixels here, while the platform derives the line height from the editor font.
   */
  @Override public int getLineHeight() { return 16; }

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
}
