/*
 * Resolves Go import paths to package directories when module integration is enabled, and gives
 * null or UNSURE answers when it is off. The string-based resolve keeps one lazily filled map per
 * file, IDE module or project and fills it through innerResolve. innerResolve tries the SDK source
 * directory first, then the module owning the context file, then every module registered for the
 * IDE module, and finally every Go module of the project. The reference-based resolve follows the
 * same order, SDK first and then the owning module, for a single segment of an import path. The
 * remaining methods offer a sync quick fix for unresolved imports, and notification actions that
 * fetch a missing package into chosen modules or install it with GoGetPackageFix.
 */
package com.selradex.vgo.imports;

import com.selradex.codeInsight.imports.GoGetPackageFix;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.DefaultGoImportResolver;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoDirectoryStructureModificationTracker;
import com.selradex.vgo.VgoChooseModuleDialog;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoImportResolver implements GoImportResolver {
  private static final Logger LOG = Logger.getInstance(VgoImportResolver.class);

  @Override
  public @Nullable Collection<GoPackage> resolve(@NotNull String importPath,
                                                 @NotNull Project project,
                                                 @Nullable Module module,
                                                 @Nullable ResolveState resolveState) {
    // Disabled integration yields null while an empty path yields an empty list, so callers can
    // tell the two outcomes apart.
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;
    if (importPath.isEmpty()) return Collections.emptyList();

    PsiElement originalContext = GoPsiImplUtil.getContextElement(resolveState);
    PsiFile contextFile = originalContext != null ? originalContext.getContainingFile() : null;
    // A completion copy of a file is mapped back to the real file, so the cache below is keyed on
    // the file the user edits and not on a short-lived copy.
    PsiFile originalFile = contextFile != null ? CompletionUtil.getOriginalOrSelf(contextFile) : null;
    // A file from another module than the one requested would store wrong results under the file's
    // cache, so the mismatch is logged and resolved once without caching.
    if (originalFile != null && module != null && GoUtil.module(originalFile) != module) {
      LOG.error("Resolve is requested with a file and unrelated module");
      return innerResolve(importPath, project, module, originalFile);
    }

    // The cache owner is the file if known, else the module, else the project; with no file but a
    // module M, the map is stored on M.
    UserDataHolder cacheHolder = ObjectUtils.notNull(originalFile, ObjectUtils.notNull(module, project));
    ConcurrentMap<String, Collection<GoPackage>> cachedMaps =
      CachedValuesManager.getManager(project).getCachedValue(cacheHolder, () -> {
        // For a file owner the module is taken again from the file; for the project owner tryCast
        // gives null, so innerResolve runs without a module and scans all Go modules.
        Module actualModule = cacheHolder instanceof PsiFile
                              ? GoUtil.module(originalFile)
                              : ObjectUtils.tryCast(cacheHolder, Module.class);
        // If the provider returns null nothing is cached, and the final return then passes null to
        // the caller.
        if (actualModule != null && actualModule.isDisposed() || project.isDisposed()) {
          return null;
        }
        // Each import path is computed on its first get and reused afterwards; weak values let
        // unused package collections be collected and computed again later.
        ConcurrentMap<String, Collection<GoPackage>> map = ConcurrentFactoryMap.create(
          path -> innerResolve(path, project, actualModule, originalFile),
          ContainerUtil::createConcurrentWeakValueMap);
        GoDirectoryStructureModificationTracker modificationTracker = GoDirectoryStructureModificationTracker.getInstance();
        VgoModulesRegistry modulesRegistry = VgoModulesRegistry.getInstance(project);
        // The whole map is dropped when the SDK, the libraries, the directory structure tracker or
        // the module registry report a change.
        return CachedValueProvider.Result.create(map, GoSdkUtil.getSdkAndLibrariesCacheDependencies(project, actualModule, modificationTracker, modulesRegistry));
      });
    return cachedMaps != null ? cachedMaps.get(importPath) : null;
  }

  private static @Nullable Collection<GoPackage> innerResolve(@NotNull String importPath,
                                                              @NotNull Project project,
                                                              @Nullable Module module,
                                                              @Nullable PsiElement context) {
    // The order of steps matters: an SDK package wins over any module package with the same path,
    // and a context file takes precedence over the module-wide search.
    if (module != null && module.isDisposed()) return null;

    VirtualFile sdkHome = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
    if (sdkHome != null) {
      // For "fmt" this looks up <sdk src>/fmt; if that exists, it is the only result and module
      // dependencies are never consulted.
      VirtualFile file = findFileByRelativePath(sdkHome, importPath);
      if (file != null) {
        return GoPackage.in(PsiManager.getInstance(project).findDirectory(file), module);
      }
    }

    if (context != null && context.getContainingFile() instanceof GoCodeFragment) {
      // A code fragment's file is not a real project file, so its host context is used to find the
      // owning file.
      context = context.getContext();
    }
    VirtualFile contextFile = getContextFile(context);
    if (contextFile != null) {
      Pair.NonNull<VgoModule, VgoDependency> moduleAndDependency = VgoUtil.findModuleAndDependencyOfFile(project, module, contextFile);
      if (moduleAndDependency == null) {
        if (GoSdkUtil.isInSdk(project, module, contextFile)) {
          // A file outside every module and dependency still resolves inside the SDK through the
          // ordinary import contexts; any other such file gets an empty set.
          String canonicalPath = FileUtil.toCanonicalPath(importPath);
          List<VirtualFile> roots = GoImportReferenceSet.getImportPathContexts(importPath, project, module, context).toList();
          return DefaultGoImportResolver.findPackagesInContexts(canonicalPath, roots, PsiManager.getInstance(project), module);
        }
        return Collections.emptySet();
      }
      // else fall with one module
      Collection<GoPackage> result = new LinkedHashSet<>();
      // Only the owning module of the pair is searched, and GoPackage.in splits each found
      // directory into packages for the IDE module.
      for (PsiDirectory directory : innerResolve(importPath, project, module, moduleAndDependency.first)) {
        result.addAll(GoPackage.in(directory, module));
      }
      return result;
    }

    if (module != null) {
      // no context file: resolve in all vgo modules of the module
      Collection<GoPackage> result = new LinkedHashSet<>();
      // The results of all modules registered for this IDE module are merged, keeping insertion
      // order in a LinkedHashSet.
      Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules(module);
      for (PsiDirectory dir : innerResolve(importPath, project, module, vgoModules)) {
        result.addAll(GoPackage.in(dir, module));
      }
      return result;
    }

    // fallback without module
    Collection<GoPackage> result = new LinkedHashSet<>();
    for (Module goModule : GoSdkUtil.getGoModules(project)) {
      Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules(goModule);
      for (PsiDirectory dir : innerResolve(importPath, project, goModule, vgoModules)) {
        result.addAll(GoPackage.in(dir, goModule));
      }
    }
    return result;
  }

  private static @Nullable VirtualFile findFileByRelativePath(@Nullable VirtualFile parent, @NotNull String relativePath) {
    // Invalid or missing parents give null instead of an exception, so callers can treat a stale
    // root like a missing path.
    return parent != null && parent.isValid() ? parent.findFileByRelativePath(relativePath) : null;
  }

  private static @Nullable VirtualFile getContextFile(@Nullable PsiElement context) {
    // A directory context is its own file; other elements use the file that contains their
    // original element.
    return context instanceof PsiDirectory
           ? ((PsiDirectory)context).getVirtualFile()
           : (context != null ? CompletionUtil.getOriginalOrSelf(context).getContainingFile().getVirtualFile() : null);
  }

  /**
   * Search within one module: either its vendor directory or its dependencies. The module itself
   * is passed to resolveInDependency as a dependency at the end, so its own packages resolve when
   * nothing else matched.
   */
  private static @NotNull Collection<PsiDirectory> innerResolve(@NotNull String importPath,
                                                                @NotNull Project project,
                                                                @Nullable Module module,
                                                                @NotNull VgoModule vgoModule) {
    boolean vendoredPackagesSupported = VgoUtil.isVendoringMode(project, module);
    Set<PsiDirectory> result = new LinkedHashSet<>();
    VirtualFile vendor = vendoredPackagesSupported ? getVendor(vgoModule, importPath) : null;
    boolean resolved;
    if (vendor != null) {
      VirtualFile dependencyRoot = findFileByRelativePath(vendor, importPath);
      // resolved is true only if the vendored directory exists and is newly added; otherwise the
      // module's own root is tried next.
      resolved = addDirectory(result, project, dependencyRoot);
    }
    else {
      // exists stops at the first dependency that adds a directory, so at most one dependency
      // contributes a result here.
      resolved = ContainerUtil.exists(vgoModule.getDependencies(),
                                      dependency -> resolveInDependency(importPath, dependency, project, result));
    }
    if (!resolved) {
      resolveInDependency(importPath, vgoModule, project, result);
    }

    return result;
  }

  /**
   * Search across several modules. Unlike the single-module version, every match from every module
   * and dependency is collected rather than stopping at the first one.
   */
  private static @NotNull Collection<PsiDirectory> innerResolve(@NotNull String importPath,
                                                                @NotNull Project project,
                                                                @Nullable Module module,
                                                                @NotNull Collection<VgoModule> vgoModules) {
    boolean vendoredPackagesSupported = VgoUtil.isVendoringMode(project, module);
    Set<PsiDirectory> result = new LinkedHashSet<>();
    // The modules are added first as dependencies, so each module's own packages are checked
    // before any of their listed dependencies.
    Collection<VgoDependency> dependenciesToResolve = new ArrayList<>(vgoModules);
    for (VgoModule vgoModule : vgoModules) {
      VirtualFile vendor = vendoredPackagesSupported ? getVendor(vgoModule, importPath) : null;
      if (vendor != null) {
        VirtualFile dependencyRoot = findFileByRelativePath(vendor, importPath);
        addDirectory(result, project, dependencyRoot);
      }
      else {
        // A module without a usable vendor directory has its dependencies resolved instead; a
        // vendored module contributes only its vendor hit and its own root.
        dependenciesToResolve.addAll(vgoModule.getDependencies());
      }
    }
    for (VgoDependency dependency : dependenciesToResolve) {
      resolveInDependency(importPath, dependency, project, result);
    }
    return result;
  }

  private static @Nullable VirtualFile getVendor(@NotNull VgoModule vgoModule, @NotNull String importPath) {
    // Vendoring is skipped when the module path starts with the import path: for module
    // "example.com/app", both "example.com/app" and "example.com" give null, but
    // "example.com/app/sub" uses vendor.
    if (vgoModule.getImportPath().startsWith(importPath)) return null;
    VirtualFile root = vgoModule.getRoot();
    return root.isValid() ? root.findChild("vendor") : null;
  }

  private static boolean addDirectory(@NotNull Set<PsiDirectory> result, @NotNull Project project, @Nullable VirtualFile dependencyRoot) {
    if (dependencyRoot != null) {
      PsiDirectory dir = dependencyRoot.isValid() ? PsiManager.getInstance(project).findDirectory(dependencyRoot) : null;
      if (dir != null) {
        // Returns false for a missing, invalid or already collected directory, so a duplicate
        // never counts as resolved.
        return result.add(dir);
      }
    }
    return false;
  }

  private static boolean resolveInDependency(@NotNull String importPath,
                                             @NotNull VgoDependency dependency,
                                             @NotNull Project project,
                                             @NotNull Set<PsiDirectory> result) {
    if (importPath.equals(dependency.getImportPath())) {
      return addDirectory(result, project, dependency.getRoot());
    }
    // The trailing slash keeps dependency "golang.org/x/text" from matching
    // "golang.org/x/textual"; "golang.org/x/text/unicode" maps to <root>/unicode.
    String dependencyPath = dependency.getImportPath() + "/";
    if (importPath.startsWith(dependencyPath)) {
      VirtualFile parent = dependency.getRoot();
      String relativePath = StringUtil.trimStart(importPath, dependencyPath);
      return addDirectory(result, project, findFileByRelativePath(parent, relativePath));
    }
    return false;
  }

  @Override
  public ResolveResult @Nullable [] resolve(@NotNull GoImportReference importReference) {
    PsiElement element = importReference.getElement();
    Project project = element.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      return null;
    }
    Module module = GoUtil.module(element);
    // Only the first segment of a non-relative import is looked up under the SDK; the first
    // segment of "net/http" finds <sdk src>/net.
    if (importReference.isFirst() && !((GoImportReferenceSet)importReference.getFileReferenceSet()).isRelativeImport()) {
      VirtualFile sdkHome = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
      if (sdkHome != null) {
        VirtualFile file = findFileByRelativePath(sdkHome, importReference.getCanonicalText());
        if (file != null) {
          return createResults(project, file);
        }
      }
    }

    VirtualFile contextFile = CompletionUtil.getOriginalOrSelf(element).getContainingFile().getVirtualFile();
    Pair.NonNull<VgoModule, VgoDependency> moduleAndDependency = VgoUtil.findModuleAndDependencyOfFile(project, module, contextFile);
    if (moduleAndDependency == null) {
      // Outside any module, SDK files return null and all other files return an empty array.
      return GoSdkUtil.isInSdk(project, module, importReference.getElement().getContainingFile().getVirtualFile())
             ? null : ResolveResult.EMPTY_ARRAY;
    }

    // The path joined up to this segment is resolved in the owning module; an empty result is an
    // empty array for the first segment and null for later ones.
    Collection<PsiDirectory> result = innerResolve(getImportPath(importReference), project, module, moduleAndDependency.first);
    return !result.isEmpty() ? PsiElementResolveResult.createResults(result) : importReference.isFirst() ? ResolveResult.EMPTY_ARRAY : null;
  }

  @Override
  public @NotNull ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    // With integration on, canonical import paths are rejected outright; with it off the answer is
    // left to other resolvers as UNSURE.
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }

  @Override
  public @NotNull ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    // Relative imports follow the same rule as canonical paths: NO when integration is on, UNSURE
    // when it is off.
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }

  @Override
  public @Nullable List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference importReference) {
    PsiElement element = importReference.getElement();
    Project project = element.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      return null;
    }
    Module module = GoUtil.module(element);
    if (module == null) return Collections.emptyList();
    PsiFile file = element.getContainingFile();
    VirtualFile contextFile = file != null ? file.getVirtualFile() : null;
    // The sync fix is offered only when both the IDE module and a module owning the file can be
    // found; otherwise no fixes are offered.
    VgoModule vgoModule = VgoModulesRegistry.getInstance(project).findVgoModule(module, contextFile);
    if (vgoModule == null) return Collections.emptyList();

    return Collections.singletonList(new VgoSyncDependencyFix(vgoModule));
  }

  @Override
  public @Nullable List<NotificationAction> getInstallPackageActions(@NotNull String importPath,
                                                                     @NotNull Project project,
                                                                     @NotNull Notification notification) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      return null;
    }

    // Every action expires the notification before acting, and this install action is always
    // returned last.
    NotificationAction addToGoPathAction = NotificationAction.createSimple(
      GoBundle.message("go.notification.add.to.gopath.action.text"),
      () -> {
        notification.expire();
        GoGetPackageFix.installTool(project, null, importPath);
      });
    Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules();
    if (vgoModules.isEmpty()) {
      return Collections.singletonList(addToGoPathAction);
    }
    // With exactly one module the package is added to it directly; with several, the "..." label
    // leads to a dialog in which the user picks the target modules.
    if (vgoModules.size() == 1) {
      return Arrays.asList(NotificationAction.createSimple(
                             GoBundle.message("go.notification.add.to.module.action.text"),
                             () -> {
                               notification.expire();
                               VgoModule firstModule = vgoModules.iterator().next();
                               VgoUtil.goGetPackage(importPath, project, firstModule);
                             }),
                           addToGoPathAction);
    }
    return Arrays.asList(NotificationAction.createSimple(
                           GoBundle.message("go.notification.add.to.module.action.text") + "...",
                           () -> {
                             notification.expire();
                             VgoChooseModuleDialog dialog = new VgoChooseModuleDialog(project, vgoModules);
                             if (dialog.showAndGet()) {
                               for (VgoModule module : dialog.getSelectedModules()) {
                                 VgoUtil.goGetPackage(importPath, project, module);
                               }
                             }
                           }),
                         addToGoPathAction);
  }

  private static ResolveResult @NotNull [] createResults(@NotNull Project project, @Nullable VirtualFile file) {
    // The result is an empty array when the file is null or has no directory in the PSI.
    PsiDirectory result = file != null ? PsiManager.getInstance(project).findDirectory(file) : null;
    return result != null ? PsiElementResolveResult.createResults(result) : ResolveResult.EMPTY_ARRAY;
  }

  private static @NotNull String getImportPath(@NotNull GoImportReference reference) {
    StringBuilder importPath = new StringBuilder();
    for (FileReference r : reference.getFileReferenceSet().getAllReferences()) {
      // Joins segments up to this reference's index: for "github.com", "user", "repo" and index 1
      // the result is "github.com/user", with a slash before every segment after the first.
      if (r.getIndex() <= reference.getIndex()) {
        if (r.getIndex() > 0) importPath.append('/');
        importPath.append(r.getCanonicalText());
      }
    }
    return importPath.toString();
  }
}
