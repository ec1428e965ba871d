// Stand-in for the host (IntelliJ Platform): a text editor on a document: caret, selection, positions; geometry is a fixed grid.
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
  JComponent getComponent();
  boolean isDisposed();
  boolean isViewer();
  int getLineHeight();
  int visualLineToY(int visualLine);
  LogicalPosition offsetToLogicalPosition(int offset);
  int logicalPositionToOffset(LogicalPosition pos);
  default VirtualFile getVirtualFile() { return FileDocumentManager.getInstance().getFile(getDocument()); }
}
