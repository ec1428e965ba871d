/*
 * The sink that inspections report to: an element, a GoInspectionMessage rather than ready text, a
 * highlight type and any quick fixes, plus the project and file under inspection.
 */
package com.selradex.inspections.core;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface GoProblemsHolder {
  void registerProblem(@NotNull PsiElement element, @NotNull GoInspectionMessage message, @NotNull ProblemHighlightType type,
                       LocalQuickFix @NotNull ... fixes);

  @NotNull Project getProject();

  @NotNull PsiFile getFile();
}
