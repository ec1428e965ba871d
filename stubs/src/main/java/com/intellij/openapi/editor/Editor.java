// Stand-in for the host (IntelliJ Platform): a text editor on a document: caret, selection, positions; geometry is a fixed grid.
package com.intellij.openapi.editor;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface Editor extends UserDataHolder {
  @NotNull Document getDocument();
  @Nullable Project getProject();
  @NotNull CaretModel getCaretModel();
  @NotNull SelectionModel getSelectionModel();
  @NotNull JComponent getContentComponent();
  @NotNull JComponent getComponent();
  boolean isDisposed();
  boolean isViewer();
  int getLineHeight();
  int visualLineToY(int visualLine);
  @NotNull LogicalPosition offsetToLogicalPosition(int offset);
  int logicalPositionToOffset(@NotNull LogicalPosition pos);
  default @Nullable VirtualFile getVirtualFile() { return FileDocumentManager.getInstance().getFile(getDocument()); }
}
