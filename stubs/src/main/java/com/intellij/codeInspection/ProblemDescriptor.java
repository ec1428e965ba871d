// Stand-in for the host (IntelliJ Platform): one problem an inspection registered.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class ProblemDescriptor {
  private final PsiElement myElement;
  private final String myDescription;
  private final ProblemHighlightType myType;
  private final LocalQuickFix[] myFixes;

  public ProblemDescriptor(@NotNull PsiElement element, @NotNull String description, @NotNull ProblemHighlightType type,
                           LocalQuickFix @NotNull ... fixes) {
    myElement = element;
    myDescription = description;
    myType = type;
    myFixes = fixes;
  }

  public @NotNull PsiElement getPsiElement() { return myElement; }

  public @NotNull String getDescriptionTemplate() { return myDescription; }

  public @NotNull ProblemHighlightType getHighlightType() { return myType; }

  public LocalQuickFix @NotNull [] getFixes() { return myFixes; }
}
