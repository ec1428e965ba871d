// Stand-in for the host (IntelliJ Platform): the project's open files, each in a text editor; the last one opened is the selected one.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

/**
 * The focusEditor flag is ignored, and editors are never closed or released.
 */
public class FileEditorManager {
  private static final Key<FileEditorManager> KEY = Key.create("FileEditorManager");
  private final Project myProject;
  private final Map<VirtualFile, Editor> myEditors = new HashMap<>();
  private Editor mySelected;

  private FileEditorManager(Project project) { myProject = project; }

  public static synchronized FileEditorManager getInstance(Project project) {
    FileEditorManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new FileEditorManager(project));
    return manager;
  }

  public synchronized Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    VirtualFile file = descriptor.getFile();
    Editor editor = myEditors.get(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (editor == null && document != null) myEditors.put(file, editor = EditorFactory.getInstance().createEditor(document, myProject));
    if (editor != null && descriptor.myOffset >= 0) editor.getCaretModel().moveToOffset(descriptor.myOffset);
    if (editor != null) mySelected = editor;
    return editor;
  }

  public synchronized Editor getSelectedTextEditor() { return mySelected; }
}
