// Stand-in for the host (IntelliJ Platform): an inspection run on one file; its visitor walks the file's PSI.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

public abstract class LocalInspectionTool {
  public abstract PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly, LocalInspectionToolSession session);
}
