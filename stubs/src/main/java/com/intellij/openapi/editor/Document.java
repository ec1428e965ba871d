// Stand-in for the host (IntelliJ Platform): a document: a text with lines, edits and listeners.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface Document extends UserDataHolder {
  @NotNull String getText();
  default @NotNull String getText(@NotNull TextRange range) { return range.substring(getText()); }
  @NotNull CharSequence getCharsSequence();
  @NotNull CharSequence getImmutableCharSequence();
  int getTextLength();
  int getLineCount();
  int getLineNumber(int offset);
  int getLineStartOffset(int line);
  int getLineEndOffset(int line);
  void insertString(int offset, @NotNull CharSequence s);
  void deleteString(int startOffset, int endOffset);
  void replaceString(int startOffset, int endOffset, @NotNull CharSequence s);
  void setText(@NotNull CharSequence text);
  boolean isWritable();
  void setReadOnly(boolean isReadOnly);
  long getModificationStamp();
  void addDocumentListener(@NotNull DocumentListener listener);
  void addDocumentListener(@NotNull DocumentListener listener, @NotNull Disposable parentDisposable);
  void removeDocumentListener(@NotNull DocumentListener listener);
}
