// Stand-in for the host (IntelliJ Platform): the project's open files, each in a text editor; the one opened or selected last is the selected one.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileEditorManager {
  private static final Key<FileEditorManager> KEY = Key.create("FileEditorManager");
  private final Project myProject;
  private final Map<VirtualFile, TextEditor> myEditors = new LinkedHashMap<>();
  private VirtualFile mySelected;

  private FileEditorManager(Project project) { myProject = project; }

  public static synchronized FileEditorManager getInstance(Project project) {
    FileEditorManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new FileEditorManager(project));
    return manager;
  }

  public synchronized FileEditor [] openFile(VirtualFile file, boolean focusEditor) {
    TextEditor editor = myEditors.get(file);
    if (editor == null) {
      Document document = FileDocumentManager.getInstance().getDocument(file);
      if (document == null) return FileEditor.EMPTY_ARRAY;
      Editor e = EditorFactory.getInstance().createEditor(document, myProject);
      editor = new TextEditor() {
        @Override public Editor getEditor() { return e; }
        @Override public VirtualFile getFile() { return file; }
      };
      myEditors.put(file, editor);
    }
    mySelected = file;
    return new FileEditor[]{editor};
  }

  public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    FileEditor[] editors = openFile(descriptor.getFile(), focusEditor);
    if (editors.length == 0) return null;
    Editor editor = ((TextEditor)editors[0]).getEditor();
    if (descriptor.getOffset() >= 0) editor.getCaretModel().moveToOffset(descriptor.getOffset());
    return editor;
  }

  public synchronized Editor getSelectedTextEditor() {
    TextEditor editor = mySelected == null ? null : myEditors.get(mySelected);
    return editor == null ? null : editor.getEditor();
  }

  public synchronized VirtualFile [] getSelectedFiles() { return mySelected == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{mySelected}; }
  public synchronized VirtualFile [] getOpenFiles() { return myEditors.keySet().toArray(VirtualFile.EMPTY_ARRAY); }
  public synchronized boolean isFileOpen(VirtualFile file) { return myEditors.containsKey(file); }

  public synchronized void closeFile(VirtualFile file) {
    TextEditor editor = myEditors.remove(file);
    if (editor != null) EditorFactory.getInstance().releaseEditor(editor.getEditor());
    if (file.equals(mySelected)) mySelected = myEditors.isEmpty() ? null : myEditors.keySet().stream().reduce((a, b) -> b).orElse(null);
  }
}
