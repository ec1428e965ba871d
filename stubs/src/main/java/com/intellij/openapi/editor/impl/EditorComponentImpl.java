// Stand-in for the host (IntelliJ Platform): the text component of an editor: its text is the document's.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Editor;

import javax.swing.text.JTextComponent;

public class EditorComponentImpl extends JTextComponent {
  private final Editor myEditor;

  public EditorComponentImpl(Editor editor) { myEditor = editor; }

  public Editor getEditor() { return myEditor; }

  @Override public String getText() { return myEditor.getDocument().getText(); }

  @Override public void updateUI() { }
}
