// Stand-in for the host (IntelliJ Platform): an inspection run on one file; its visitor walks the file's PSI.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public abstract class LocalInspectionTool {
  public abstract @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly,
                                                          @NotNull LocalInspectionToolSession session);
}
