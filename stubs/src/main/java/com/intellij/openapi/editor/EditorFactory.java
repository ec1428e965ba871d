// Stand-in for the host (IntelliJ Platform): makes documents and editors.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;

public class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();

  public static EditorFactory getInstance() { return INSTANCE; }

  public Document createDocument(CharSequence text) { return new DocumentImpl(text); }
  public Editor createEditor(Document document, Project project) { return new EditorImpl(document, project); }
  /**
   * Gives an ordinary editable editor here; the platform's viewer is read-only.
   */
  public Editor createViewer(Document document) { return new EditorImpl(document, null); }
}
