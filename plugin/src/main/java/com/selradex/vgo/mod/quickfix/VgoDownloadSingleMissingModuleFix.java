/*
 * A quick fix for one required module. Its label names the module and, when one is given, the
 * replacement. Applying it runs `go mod download <path>` in the go.mod module that holds the
 * problem's element. findVgoModule, which VgoDownloadAllMissingModulesFix also uses, maps that
 * element to its IDE module and then to the go.mod module whose root is nearest above the
 * element's file.
 */
package com.selradex.vgo.mod.quickfix;

import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.VgoUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Downloads one module that go.mod requires; the go command fetches its replacement when another module replaces it.
 */
public class VgoDownloadSingleMissingModuleFix implements LocalQuickFix {
  private final String myModulePath;
  private final String myReplacementModulePath;

  public VgoDownloadSingleMissingModuleFix(@NotNull String modulePath, @Nullable String replacementModulePath) {
    myModulePath = modulePath;
    myReplacementModulePath = replacementModulePath;
  }

  @Override
  public @NotNull String getFamilyName() {
    // For example, path a with replacement b gives "Download a => b"; without a replacement the
    // label is "Download a".
    return "Download " + myModulePath + (myReplacementModulePath != null ? " => " + myReplacementModulePath : "");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    VgoModule module = findVgoModule(project, descriptor.getPsiElement());
    // Only the original path goes to the command; the replacement path appears only in the label.
    if (module != null) VgoUtil.runGoCommand(project, module, "mod", "download", myModulePath);
  }

  static @Nullable VgoModule findVgoModule(@NotNull Project project, @NotNull PsiElement element) {
    Module module = GoUtil.module(element);
    return module != null ? VgoModulesRegistry.getInstance(project).findVgoModule(module, element.getContainingFile().getVirtualFile()) : null;
  }
}
