// Stand-in for the host (IntelliJ Platform): an editor with its gutter.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

public interface EditorEx extends Editor {
  EditorGutterComponentEx getGutterComponentEx();
}
