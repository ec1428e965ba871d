// Stand-in for the host (IntelliJ Platform): a change of a document: at an offset, a fragment of a length replaced by one of another.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

import java.util.EventObject;

public class DocumentEvent extends EventObject {
  private final int myOffset, myOldLength, myNewLength;

  public DocumentEvent(Document document, int offset, int oldLength, int newLength) {
    super(document);
    myOffset = offset; myOldLength = oldLength; myNewLength = newLength;
  }

  public Document getDocument() { return (Document)getSource(); }
  public int getOffset() { return myOffset; }
  public int getOldLength() { return myOldLength; }
  public int getNewLength() { return myNewLength; }
}
