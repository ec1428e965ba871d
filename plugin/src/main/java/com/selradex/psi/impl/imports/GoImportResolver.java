/*
 * Declares the contract for resolvers of Go import paths that plug in through an extension point.
 * One method turns a path into packages for a project and an optional module, and another resolves
 * a reference directly. Two give a three-valued answer on canonical and relative import paths, and
 * two offer quick fixes and install actions for paths that stay unresolved.
 */
package com.selradex.psi.impl.imports;

import com.selradex.psi.impl.GoPackage;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * Resolves import paths to packages. The resolvers on the extension point are asked in order; a null answer
 * means "not mine" and the next one is asked.
 */
public interface GoImportResolver {
  /**
   * Implementations register under this ID in a plugin descriptor.
   */
  ExtensionPointName<GoImportResolver> EP_NAME = ExtensionPointName.create("com.selradex.importResolver");

  /**
   * Module and resolve state may both be null, so an implementation has to work from the project
   * alone.
   */
  @Nullable Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                          @Nullable ResolveState resolveState);

  ResolveResult @Nullable [] resolve(@NotNull GoImportReference reference);

  /**
   * ThreeState allows UNSURE as well as YES and NO.
   */
  @NotNull ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module);

  @NotNull ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module);

  @Nullable List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference);

  @Nullable List<NotificationAction> getInstallPackageActions(@NotNull String importPath, @NotNull Project project,
                                                              @NotNull Notification notification);
}
