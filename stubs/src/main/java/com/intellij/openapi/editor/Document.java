// Stand-in for the host (IntelliJ Platform): a document: a text with lines, edits and listeners.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  String getText();
  default String getText(TextRange range) { return range.substring(getText()); }
  CharSequence getCharsSequence();
  CharSequence getImmutableCharSequence();
  int getTextLength();
  int getLineCount();
  int getLineNumber(int offset);
  int getLineStartOffset(int line);
  int getLineEndOffset(int line);
  void insertString(int offset, CharSequence s);
  void deleteString(int startOffset, int endOffset);
  void replaceString(int startOffset, int endOffset, CharSequence s);
  void setText(CharSequence text);
  boolean isWritable();
  void setReadOnly(boolean isReadOnly);
  long getModificationStamp();
  void addDocumentListener(DocumentListener listener);
  void addDocumentListener(DocumentListener listener, Disposable parentDisposable);
  void removeDocumentListener(DocumentListener listener);
}
