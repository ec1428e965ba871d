// Stand-in for the host (IntelliJ Platform): a fix offered with a problem; applying it runs applyFix.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface LocalQuickFix {
  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

  @NotNull String getFamilyName();

  default @NotNull String getName() { return getFamilyName(); }

  void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor);
}
