package com.selradex.vgo.mod.quickfix;

import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.project.VgoModule;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Brings a module's dependencies in step with its sources: SYNC adds and downloads what the packages import,
 * TIDY also drops the requirements nothing imports.
 */
public class VgoSyncDependencyFix implements LocalQuickFix {
  public enum Command {
    SYNC("Sync dependencies", "get", "-d", "./..."),
    TIDY("Tidy dependencies", "mod", "tidy");

    private final String myName;
    private final String[] myParameters;

    Command(@NotNull String name, String @NotNull ... parameters) {
      myName = name;
      myParameters = parameters;
    }
  }

  private final VgoModule myModule;
  private final Command myCommand;

  public VgoSyncDependencyFix(@NotNull VgoModule module) {
    this(module, Command.SYNC);
  }

  public VgoSyncDependencyFix(@NotNull VgoModule module, @NotNull Command command) {
    myModule = module;
    myCommand = command;
  }

  @Override
  public @NotNull String getFamilyName() {
    return myCommand.myName;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    VgoUtil.runGoCommand(project, myModule, myCommand.myParameters);
  }

  /** The module root has a vendor directory that the go command uses, so a sync must also update it. */
  public static boolean shouldUpdateVendor(@NotNull Project project, @Nullable Module module, @NotNull VirtualFile moduleRoot) {
    VirtualFile vendor = moduleRoot.findChild("vendor");
    return vendor != null && vendor.isDirectory() && VgoUtil.isVendoringMode(project, module);
  }
}
