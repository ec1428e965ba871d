// Stand-in for the host (IntelliJ Platform): a resolve result pointing to a PSI element.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;

  public PsiElementResolveResult(@NotNull PsiElement element) { myElement = element; }

  @Override public @NotNull PsiElement getElement() { return myElement; }

  @Override public boolean isValidResult() { return true; }

  public static ResolveResult @NotNull [] createResults(@NotNull Collection<? extends PsiElement> elements) {
    return elements.stream().map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }

  public static ResolveResult @NotNull [] createResults(PsiElement @NotNull ... elements) { return createResults(List.of(elements)); }
}
