// Stand-in for the host (IntelliJ Platform): makes documents and editors and knows the editors not yet released.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();
  private final List<Editor> myEditors = new CopyOnWriteArrayList<>();

  public static EditorFactory getInstance() { return INSTANCE; }

  public Document createDocument(CharSequence text) { return new DocumentImpl(text); }

  public Editor createEditor(Document document) { return createEditor(document, null); }

  public Editor createEditor(Document document, Project project) { return create(document, project, false); }

  public Editor createViewer(Document document) { return create(document, null, true); }

  public Editor createViewer(Document document, Project project) { return create(document, project, true); }

  private Editor create(Document document, Project project, boolean viewer) {
    Editor editor = new EditorImpl(document, project, viewer);
    myEditors.add(editor);
    return editor;
  }

  public void releaseEditor(Editor editor) {
    myEditors.remove(editor);
    ((EditorImpl)editor).release();
  }

  public Editor [] getAllEditors() { return myEditors.toArray(new Editor[0]); }

  public Editor [] getEditors(Document document) {
    return myEditors.stream().filter(e -> e.getDocument() == document).toArray(Editor[]::new);
  }
}
