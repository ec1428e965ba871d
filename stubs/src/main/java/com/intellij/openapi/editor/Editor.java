// Stand-in for the host (IntelliJ Platform): a text editor on a document: caret and selection; lines are a fixed height.
package com.intellij.openapi.editor;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

public interface Editor extends UserDataHolder {
  Document getDocument();
  Project getProject();
  CaretModel getCaretModel();
  SelectionModel getSelectionModel();
  JComponent getContentComponent();
  boolean isDisposed();
  int getLineHeight();
  default int visualLineToY(int visualLine) { return visualLine * getLineHeight(); }
  default VirtualFile getVirtualFile() { return FileDocumentManager.getInstance().getFile(getDocument()); }
}
