// Stand-in for the host (IntelliJ Platform): one segment of a path reference; subclasses resolve it.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

public class FileReference {
  private final FileReferenceSet mySet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference(@NotNull FileReferenceSet set, @NotNull TextRange range, int index, @NotNull String text) {
    mySet = set;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  public @NotNull FileReferenceSet getFileReferenceSet() { return mySet; }

  public @NotNull PsiElement getElement() { return mySet.getElement(); }

  public @NotNull TextRange getRangeInElement() { return myRange; }

  public int getIndex() { return myIndex; }

  public @NotNull String getCanonicalText() { return myText; }

  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) { return ResolveResult.EMPTY_ARRAY; }
}
