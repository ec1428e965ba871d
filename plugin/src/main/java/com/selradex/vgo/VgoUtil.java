package com.selradex.vgo;

import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoExecutor;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public final class VgoUtil {
  private VgoUtil() {
  }

  public static boolean isGoModFile(@Nullable VirtualFile file) {
    return file != null && "go.mod".equals(file.getName());
  }

  /**
   * The go.mod module that holds the file, with itself as the dependency: the one with the nearest root. A file
   * outside every module root but inside the sources of a module's dependency gives that module and dependency.
   */
  public static @Nullable Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyOfFile(@NotNull Project project,
                                                                                             @Nullable Module module,
                                                                                             @NotNull VirtualFile file) {
    Collection<VgoModule> vgoModules = module != null ? VgoModulesRegistry.getInstance(project).getModules(module)
                                                      : VgoModulesRegistry.getInstance(project).getModules();
    VgoModule nearest = null;
    for (VgoModule vgoModule : vgoModules) {
      if (VfsUtilCore.isAncestor(vgoModule.getRoot(), file, false) &&
          (nearest == null || VfsUtilCore.isAncestor(nearest.getRoot(), vgoModule.getRoot(), true))) {
        nearest = vgoModule;
      }
    }
    if (nearest != null) return new Pair.NonNull<>(nearest, nearest);
    for (VgoModule vgoModule : vgoModules) {
      for (VgoDependency dependency : vgoModule.getDependencies()) {
        VirtualFile root = dependency.getRoot();
        if (root != null && VfsUtilCore.isAncestor(root, file, false)) return new Pair.NonNull<>(vgoModule, dependency);
      }
    }
    return null;
  }

  /** The go command reads packages from a module's vendor directory when there is one (Go 1.14 and later). */
  public static boolean isVendoringMode(@NotNull Project project, @Nullable Module module) {
    return GoSdkService.getInstance(project).getSdk(module).supportsModulesWithVendorByDefault();
  }

  /** Runs `go get <importPath>` in the module's root, then reads the module again. */
  public static void goGetPackage(@NotNull String importPath, @NotNull Project project, @NotNull VgoModule vgoModule) {
    runGoCommand(project, vgoModule, "get", importPath);
  }

  /** Runs the go command in the module's root, then reads the module again (the command may have changed go.mod). */
  public static void runGoCommand(@NotNull Project project, @NotNull VgoModule vgoModule, String @NotNull ... parameters) {
    Module module = findModule(project, vgoModule);
    Task.Backgroundable task = GoExecutor.in(project, module)
      .withPresentableName("go " + String.join(" ", parameters))
      .withParameters(parameters)
      .withWorkDirectory(vgoModule.getRoot().getPath())
      .showNotifications(true, false)
      .createTask(true, true, null, null, null, result -> {
        VirtualFile goMod = vgoModule.getRoot().findChild("go.mod");
        if (module != null && goMod != null) {
          VgoModulesRegistry.getInstance(project).getStatusTracker(module).scheduleUpdatingDependencies(List.of(goMod));
        }
      });
    if (task != null) task.queue();
  }

  private static @Nullable Module findModule(@NotNull Project project, @NotNull VgoModule vgoModule) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (VgoModulesRegistry.getInstance(project).getModules(module).contains(vgoModule)) return module;
    }
    return null;
  }
}
