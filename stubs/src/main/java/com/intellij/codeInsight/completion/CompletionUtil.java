// Stand-in for the host (IntelliJ Platform): maps a completion copy of a PSI element to its original;
// no completion copies are made here, so every element is its own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class CompletionUtil {
  public static <T extends PsiElement> @NotNull T getOriginalOrSelf(@NotNull T element) {
    return element;
  }
}
