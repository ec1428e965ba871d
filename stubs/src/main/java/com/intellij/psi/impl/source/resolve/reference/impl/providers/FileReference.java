// Stand-in for the host (IntelliJ Platform): one segment of a path reference; subclasses resolve it.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

public class FileReference {
  private final FileReferenceSet mySet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference(FileReferenceSet set, TextRange range, int index, String text) {
    mySet = set;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  public FileReferenceSet getFileReferenceSet() { return mySet; }

  public PsiElement getElement() { return mySet.getElement(); }

  public TextRange getRangeInElement() { return myRange; }

  public int getIndex() { return myIndex; }

  public String getCanonicalText() { return myText; }

  /**
   * Always empty here; the platform resolves the segment against its context directories.
   */
  public ResolveResult[] multiResolve(boolean incompleteCode) { return ResolveResult.EMPTY_ARRAY; }
}
