// Stand-in for the host (IntelliJ Platform): one problem an inspection registered.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public record ProblemDescriptor(PsiElement getPsiElement, String getDescriptionTemplate, ProblemHighlightType getHighlightType,
                                LocalQuickFix... getFixes) {}
