// Stand-in for the host (IntelliJ Platform): a document: a text with lines and edits.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  String getText();
  CharSequence getCharsSequence();
  CharSequence getImmutableCharSequence();
  int getTextLength();
  int getLineCount();
  int getLineNumber(int offset);
  int getLineStartOffset(int line);
  int getLineEndOffset(int line);
  void replaceString(int startOffset, int endOffset, CharSequence s);
  void setText(CharSequence text);
  long getModificationStamp();
  void addDocumentListener(DocumentListener listener);
}
