// Stand-in for the host (IntelliJ Platform): collects the problems an inspection registers on a file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile myFile;
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  public ProblemsHolder(@NotNull PsiFile file) { myFile = file; }

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, @NotNull ProblemHighlightType type,
                              LocalQuickFix @NotNull ... fixes) {
    myResults.add(new ProblemDescriptor(element, description, type, fixes));
  }

  public @NotNull List<ProblemDescriptor> getResults() { return myResults; }

  public @NotNull PsiFile getFile() { return myFile; }

  public @NotNull Project getProject() { return myFile.getProject(); }
}
