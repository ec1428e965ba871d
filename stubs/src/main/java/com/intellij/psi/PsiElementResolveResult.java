// Stand-in for the host (IntelliJ Platform): a resolve result pointing to a PSI element.
package com.intellij.psi;

import java.util.Collection;
import java.util.List;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;

  public PsiElementResolveResult(PsiElement element) { myElement = element; }

  @Override public PsiElement getElement() { return myElement; }

  /**
   * Always true; the platform class also accepts a validity flag.
   */
  @Override public boolean isValidResult() { return true; }

  public static ResolveResult [] createResults(Collection<? extends PsiElement> elements) {
    return elements.stream().map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }

  public static ResolveResult [] createResults(PsiElement ... elements) { return createResults(List.of(elements)); }
}
