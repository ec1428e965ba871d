// Stand-in for the host (IntelliJ Platform): a path written in an element, split at '/' into one reference per segment.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class FileReferenceSet {
  private final String myPathString;
  private final PsiElement myElement;
  private final int myStartInElement;

  public FileReferenceSet(String str, PsiElement element, int startInElement) {
    myPathString = str;
    myElement = element;
    myStartInElement = startInElement;
  }

  public String getPathString() { return myPathString; }

  public PsiElement getElement() { return myElement; }

  public int getStartInElement() { return myStartInElement; }

  public FileReference createFileReference(TextRange range, int index, String text) { return new FileReference(this, range, index, text); }

  /**
   * Builds new references on each call, where the platform returns those parsed once on
   * construction.
   */
  public FileReference[] getAllReferences() {
    String[] segments = myPathString.split("/", -1);
    FileReference[] references = new FileReference[segments.length];
    for (int i = 0, start = myStartInElement; i < segments.length; start += segments[i++].length() + 1) {
      references[i] = createFileReference(new TextRange(start, start + segments[i].length()), i, segments[i]);
    }
    return references;
  }
}
