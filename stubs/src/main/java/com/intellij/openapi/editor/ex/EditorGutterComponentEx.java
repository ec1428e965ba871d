// Stand-in for the host (IntelliJ Platform): the gutter of an editor (a component with no painting here).
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public abstract class EditorGutterComponentEx extends JComponent {
  public abstract Editor getEditor();
}
