// Stand-in for the host (IntelliJ Platform): a range [start, end) of offsets in a text.
package com.intellij.openapi.util;

public class TextRange {
  private final int myStartOffset, myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    if (startOffset < 0 || startOffset > endOffset) throw new IllegalArgumentException("Invalid range [" + startOffset + "," + endOffset + ")");
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public static TextRange create(int startOffset, int endOffset) { return new TextRange(startOffset, endOffset); }
  public static TextRange allOf(String s) { return new TextRange(0, s.length()); }

  public int getStartOffset() { return myStartOffset; }
  public int getEndOffset() { return myEndOffset; }
  public int getLength() { return myEndOffset - myStartOffset; }
  public boolean isEmpty() { return myStartOffset >= myEndOffset; }
  public boolean contains(int offset) { return myStartOffset <= offset && offset < myEndOffset; }
  public String substring(String s) { return s.substring(myStartOffset, myEndOffset); }
  public String replace(String original, String replacement) { return original.substring(0, myStartOffset) + replacement + original.substring(myEndOffset); }

  public TextRange intersection(TextRange r) {
    int start = Math.max(myStartOffset, r.myStartOffset), end = Math.min(myEndOffset, r.myEndOffset);
    return start <= end ? new TextRange(start, end) : null;
  }

  @Override public boolean equals(Object o) { return o instanceof TextRange r && r.myStartOffset == myStartOffset && r.myEndOffset == myEndOffset; }
  @Override public int hashCode() { return myStartOffset * 31 + myEndOffset; }
}
