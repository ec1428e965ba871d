// Stand-in for the host (IntelliJ Platform): a document on a string: each edit raises the modification stamp and tells the listeners.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class DocumentImpl extends UserDataHolderBase implements Document {
  private static final AtomicLong STAMPS = new AtomicLong();
  private final List<DocumentListener> myListeners = new CopyOnWriteArrayList<>();
  private volatile String myText;
  private volatile long myStamp = STAMPS.incrementAndGet();

  public DocumentImpl(CharSequence text) { myText = text.toString(); }

  @Override public String getText() { return myText; }
  @Override public CharSequence getCharsSequence() { return myText; }
  @Override public CharSequence getImmutableCharSequence() { return myText; }
  @Override public int getTextLength() { return myText.length(); }
  @Override public long getModificationStamp() { return myStamp; }
  @Override public void addDocumentListener(DocumentListener listener) { myListeners.add(listener); }

  @Override public int getLineCount() { return (int)myText.chars().filter(c -> c == '\n').count() + 1; }

  @Override public int getLineNumber(int offset) {
    if (offset < 0 || offset > myText.length()) throw new IndexOutOfBoundsException("Wrong offset: " + offset + "; length: " + myText.length());
    return (int)myText.substring(0, offset).chars().filter(c -> c == '\n').count();
  }

  @Override public int getLineStartOffset(int line) {
    if (line < 0 || line >= getLineCount()) throw new IndexOutOfBoundsException("Wrong line: " + line + "; line count: " + getLineCount());
    int offset = 0;
    for (int i = 0; i < line; i++) offset = myText.indexOf('\n', offset) + 1;
    return offset;
  }

  @Override public int getLineEndOffset(int line) {
    int end = myText.indexOf('\n', getLineStartOffset(line));
    return end < 0 ? myText.length() : end;
  }

  @Override public void setText(CharSequence text) { replaceString(0, myText.length(), text); }

  /**
   * There is no write-action check here, while the platform's document refuses edits made outside
   * a write action.
   */
  @Override public void replaceString(int startOffset, int endOffset, CharSequence s) {
    if (startOffset < 0 || endOffset > myText.length() || startOffset > endOffset) throw new IndexOutOfBoundsException("Wrong range [" + startOffset + "," + endOffset + ")");
    myText = myText.substring(0, startOffset) + s + myText.substring(endOffset);
    myStamp = STAMPS.incrementAndGet();
    DocumentEvent event = new DocumentEvent(this, startOffset, endOffset - startOffset, s.length());
    // Listeners hear only the change after it is made; the platform also sends
    // beforeDocumentChange first.
    for (DocumentListener l : myListeners) l.documentChanged(event);
  }
}
