package com.selradex.vgo.project;

import com.selradex.vgo.VgoRootToModule;
import com.selradex.vgo.VgoStatusTracker;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The go.mod modules of each IDE module, by root path. Every change bumps the modification count.
 */
public final class VgoModulesRegistry extends SimpleModificationTracker {
  private final Map<Module, Map<String, VgoModule>> myModules = new ConcurrentHashMap<>();
  private final Map<Module, VgoStatusTracker> myTrackers = new ConcurrentHashMap<>();

  public static @NotNull VgoModulesRegistry getInstance(@NotNull Project project) {
    return project.getService(VgoModulesRegistry.class);
  }

  public @NotNull Collection<VgoModule> getModules() {
    List<VgoModule> result = new ArrayList<>();
    myModules.values().forEach(modules -> result.addAll(modules.values()));
    return result;
  }

  public @NotNull Collection<VgoModule> getModules(@NotNull Module module) {
    Map<String, VgoModule> modules = myModules.get(module);
    return modules != null ? new ArrayList<>(modules.values()) : List.of();
  }

  /** The module whose root is the nearest directory above the file (the file itself if it is a root). */
  public @Nullable VgoModule findVgoModule(@NotNull Module module, @Nullable VirtualFile file) {
    Map<String, VgoModule> modules = myModules.get(module);
    for (VirtualFile f = file; f != null && modules != null; f = f.getParent()) {
      VgoModule vgoModule = modules.get(f.getPath());
      if (vgoModule != null) return vgoModule;
    }
    return null;
  }

  /** Replaces the given roots only; a root without a module is dropped. */
  public void updateModules(@NotNull Module module, @NotNull Collection<VgoRootToModule> modules) {
    Map<String, VgoModule> map = myModules.computeIfAbsent(module, m -> new ConcurrentHashMap<>());
    for (VgoRootToModule rootToModule : modules) {
      if (rootToModule.getModule() != null) map.put(rootToModule.getRoot().getPath(), rootToModule.getModule());
      else map.remove(rootToModule.getRoot().getPath());
    }
    incModificationCount();
  }

  /** Replaces the whole set of the module. */
  public void updateAllModules(@NotNull Module module, @NotNull Collection<VgoRootToModule> modules) {
    Map<String, VgoModule> map = new ConcurrentHashMap<>();
    for (VgoRootToModule rootToModule : modules) {
      if (rootToModule.getModule() != null) map.put(rootToModule.getRoot().getPath(), rootToModule.getModule());
    }
    myModules.put(module, map);
    incModificationCount();
  }

  /** The tracker that keeps the module's go.mod modules in step with their files; made on first use. */
  public @NotNull VgoStatusTracker getStatusTracker(@NotNull Module module) {
    return myTrackers.computeIfAbsent(module, m -> {
      VgoStatusTracker tracker = new VgoStatusTracker(m);
      Disposer.register(m, tracker);
      Disposer.register(tracker, () -> myTrackers.remove(m));
      return tracker;
    });
  }

  /** Reads the go.mod modules of every module once the project is open. */
  public static final class VgoStartupActivity implements StartupActivity {
    @Override
    public void runActivity(@NotNull Project project) {
      for (Module module : ModuleManager.getInstance(project).getModules()) {
        getInstance(project).getStatusTracker(module).scheduleUpdatingDependenciesOfAllModules();
      }
    }
  }
}
