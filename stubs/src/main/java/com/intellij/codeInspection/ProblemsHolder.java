// Stand-in for the host (IntelliJ Platform): collects the problems an inspection registers on a file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile myFile;
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  /**
   * The platform's constructor also needs an inspection manager and an on-the-fly flag.
   */
  public ProblemsHolder(PsiFile file) { myFile = file; }

  public void registerProblem(PsiElement element, String description, ProblemHighlightType type, LocalQuickFix... fixes) {
    myResults.add(new ProblemDescriptor(element, description, type, fixes));
  }

  public List<ProblemDescriptor> getResults() { return myResults; }

  public PsiFile getFile() { return myFile; }

  public Project getProject() { return myFile.getProject(); }
}
