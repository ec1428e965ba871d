// Stand-in for the host (IntelliJ Platform): a document on a string: edits tell the listeners before and after, and raise the modification stamp.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class DocumentImpl extends UserDataHolderBase implements Document {
  private static final AtomicLong ourStamps = new AtomicLong();
  private final List<DocumentListener> myListeners = new CopyOnWriteArrayList<>();
  private volatile String myText;
  private volatile int[] myLineStarts;
  private volatile long myStamp = ourStamps.incrementAndGet();
  private boolean myReadOnly;

  public DocumentImpl(CharSequence text) { setTextInner(text.toString()); }

  private void setTextInner(String text) {
    int n = 1;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') n++;
    int[] starts = new int[n];
    for (int i = 0, line = 1; i < text.length(); i++) if (text.charAt(i) == '\n') starts[line++] = i + 1;
    myText = text;
    myLineStarts = starts;
  }

  @Override public String getText() { return myText; }
  @Override public CharSequence getCharsSequence() { return myText; }
  @Override public CharSequence getImmutableCharSequence() { return myText; }
  @Override public int getTextLength() { return myText.length(); }
  @Override public int getLineCount() { return myLineStarts.length; }

  @Override public int getLineNumber(int offset) {
    if (offset < 0 || offset > myText.length()) throw new IndexOutOfBoundsException("Wrong offset: " + offset + "; length: " + myText.length());
    int[] starts = myLineStarts;
    int lo = 0, hi = starts.length - 1;
    while (lo < hi) { int mid = (lo + hi + 1) >>> 1; if (starts[mid] <= offset) lo = mid; else hi = mid - 1; }
    return lo;
  }

  @Override public int getLineStartOffset(int line) {
    if (line < 0 || line >= myLineStarts.length) throw new IndexOutOfBoundsException("Wrong line: " + line + "; line count: " + myLineStarts.length);
    return myLineStarts[line];
  }

  @Override public int getLineEndOffset(int line) {
    getLineStartOffset(line);
    return line + 1 < myLineStarts.length ? myLineStarts[line + 1] - 1 : myText.length();
  }

  @Override public void insertString(int offset, CharSequence s) { replaceString(offset, offset, s); }
  @Override public void deleteString(int startOffset, int endOffset) { replaceString(startOffset, endOffset, ""); }
  @Override public void setText(CharSequence text) { replaceString(0, myText.length(), text); }

  @Override public void replaceString(int startOffset, int endOffset, CharSequence s) {
    if (startOffset < 0 || endOffset > myText.length() || startOffset > endOffset) {
      throw new IndexOutOfBoundsException("Wrong range [" + startOffset + "," + endOffset + "); length: " + myText.length());
    }
    if (myReadOnly) throw new IllegalStateException("The document is read-only");
    DocumentEvent event = new DocumentEvent(this, startOffset, myText.substring(startOffset, endOffset), s.toString());
    for (DocumentListener l : myListeners) l.beforeDocumentChange(event);
    setTextInner(myText.substring(0, startOffset) + s + myText.substring(endOffset));
    myStamp = ourStamps.incrementAndGet();
    for (DocumentListener l : myListeners) l.documentChanged(event);
  }

  @Override public boolean isWritable() { return !myReadOnly; }
  @Override public void setReadOnly(boolean isReadOnly) { myReadOnly = isReadOnly; }
  @Override public long getModificationStamp() { return myStamp; }
  @Override public void addDocumentListener(DocumentListener listener) { myListeners.add(listener); }
  @Override public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
  @Override public void removeDocumentListener(DocumentListener listener) { myListeners.remove(listener); }

  @Override public String toString() { return "DocumentImpl[" + myText.length() + " chars]"; }
}
