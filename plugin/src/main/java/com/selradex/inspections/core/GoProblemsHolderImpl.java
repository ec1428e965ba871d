/*
 * Adapts GoProblemsHolder onto the platform's ProblemsHolder: each message is turned into text
 * when the problem is registered and passed on with its element, highlight type and fixes, while
 * project and file come straight from the wrapped holder.
 */
package com.selradex.inspections.core;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/**
 * Passes the problems on to the host's holder.
 */
public class GoProblemsHolderImpl implements GoProblemsHolder {
  private final ProblemsHolder myHolder;

  public GoProblemsHolderImpl(@NotNull ProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void registerProblem(@NotNull PsiElement element, @NotNull GoInspectionMessage message, @NotNull ProblemHighlightType type,
                              LocalQuickFix @NotNull ... fixes) {
    // getText is called here, once per registered problem.
    myHolder.registerProblem(element, message.getText(), type, fixes);
  }

  @Override
  public @NotNull Project getProject() {
    return myHolder.getProject();
  }

  @Override
  public @NotNull PsiFile getFile() {
    return myHolder.getFile();
  }
}
