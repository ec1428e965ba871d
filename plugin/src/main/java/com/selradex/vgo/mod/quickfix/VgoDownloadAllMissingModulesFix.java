/*
 * A quick fix that finds the go.mod module holding the problem's element and runs `go mod
 * download` there with no module argument, so every requirement is fetched. It does nothing when
 * no module is found.
 */
package com.selradex.vgo.mod.quickfix;

import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.project.VgoModule;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Downloads every module that go.mod requires.
 */
public class VgoDownloadAllMissingModulesFix implements LocalQuickFix {
  @Override
  public @NotNull String getFamilyName() {
    return "Download all missing modules";
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    VgoModule module = VgoDownloadSingleMissingModuleFix.findVgoModule(project, descriptor.getPsiElement());
    if (module != null) VgoUtil.runGoCommand(project, module, "mod", "download");
  }
}
