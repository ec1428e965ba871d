// Stand-in for the host (IntelliJ Platform): makes documents and editors and knows the editors not yet released.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();
  private final List<Editor> myEditors = new CopyOnWriteArrayList<>();

  public static @NotNull EditorFactory getInstance() { return INSTANCE; }

  public @NotNull Document createDocument(@NotNull CharSequence text) { return new DocumentImpl(text); }

  public @NotNull Editor createEditor(@NotNull Document document) { return createEditor(document, null); }

  public @NotNull Editor createEditor(@NotNull Document document, @Nullable Project project) { return create(document, project, false); }

  public @NotNull Editor createViewer(@NotNull Document document) { return create(document, null, true); }

  public @NotNull Editor createViewer(@NotNull Document document, @Nullable Project project) { return create(document, project, true); }

  private Editor create(Document document, Project project, boolean viewer) {
    Editor editor = new EditorImpl(document, project, viewer);
    myEditors.add(editor);
    return editor;
  }

  public void releaseEditor(@NotNull Editor editor) {
    myEditors.remove(editor);
    ((EditorImpl)editor).release();
  }

  public Editor @NotNull [] getAllEditors() { return myEditors.toArray(new Editor[0]); }

  public Editor @NotNull [] getEditors(@NotNull Document document) {
    return myEditors.stream().filter(e -> e.getDocument() == document).toArray(Editor[]::new);
  }
}
