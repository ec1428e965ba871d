/*
 * Checks the module specs in a Go module file's require and replace entries and flags dependencies
 * that nothing imports, ones that may be unused, and ones that cannot be resolved, attaching sync,
 * tidy and download quick fixes. Entries marked with an indirect comment, and every replacement,
 * go through a transitive check: MyModuleDependenciesHolder starts from the module's own sources
 * and follows imports breadth-first into dependency directories. Other require entries use the
 * import index, limited to files whose nearest module root is this file's directory. The current
 * module and the set of module roots are cached as session user data. The transitive result is
 * cached on the session until the next PSI modification.
 */
package com.selradex.vgo.mod.inspections;

import com.selradex.index.GoImportIndex;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.inspections.core.GoProblemsHolderImpl;
import com.selradex.util.GoUtil;
import com.selradex.vgo.mod.highlighting.VgoAnnotator;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplaceDirective;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.selradex.vgo.mod.psi.VgoRequireDirective;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.selradex.vgo.mod.psi.impl.VgoReference;
import com.selradex.vgo.mod.quickfix.VgoDownloadAllMissingModulesFix;
import com.selradex.vgo.mod.quickfix.VgoDownloadSingleMissingModuleFix;
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileFilter;
import com.intellij.openapi.vfs.newvfs.impl.NullVirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.TimeoutUtil;
import com.intellij.util.containers.CharTrie;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.inspections.core.GoInspectionMessageWithI18n.message;

public class VgoUnusedDependencyInspection extends LocalInspectionTool {
  /**
   * Set of root directory paths of every module registered for the file's IDE module; filled
   * lazily by getModulesRoots.
   */
  private static final Key<Set<String>> MODULES_ROOTS = Key.create("VGO_MODULES_ROOTS");
  /**
   * Module resolved for the inspected file, looked up once per session by getCurrentModule.
   */
  private static final Key<VgoModule> CURRENT_MODULE = Key.create("VGO_CURRENT_MODULE");
  /**
   * matches() must cover the whole comment text, so "// indirect; extra" matches but "// see
   * indirect" does not.
   */
  private static final Pattern INDIRECT_COMMENT_PATTERN = Pattern.compile("//[ \t]*indirect.*");

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder unwrappedHolder,
                                                 boolean isOnTheFly,
                                                 @NotNull LocalInspectionToolSession session) {
    GoProblemsHolder holder = new GoProblemsHolderImpl(unwrappedHolder);
    return new VgoVisitor() {
      @Override
      public void visitModuleSpec(@NotNull VgoModuleSpec moduleSpec) {
        super.visitModuleSpec(moduleSpec);
        var identifier = moduleSpec.getIdentifier();
        var currentModule = getCurrentModule();
        // Without a resolved module no dependency data exists, so the identifier gets an
        // unresolved error and no other check runs.
        if (currentModule == null) {
          GoInspectionMessage message = message("go.go.mod.error.annotator.unresolved.dependency");
          holder.registerProblem(identifier, message, ProblemHighlightType.ERROR);
          return;
        }
        VgoRequireDirective requireDirective = ObjectUtils.tryCast(moduleSpec.getParent(), VgoRequireDirective.class);
        // Only specs inside a require directive are checked here; replacement specs are handled by
        // visitReplacement.
        if (requireDirective == null) return;
        // Indirect entries are skipped when a vendor directory sits beside the file;
        // findSubdirectory yields null when it is absent, which leaves the Optional empty.
        if (hasIndirectComment(moduleSpec) && Optional.of(moduleSpec.getContainingFile())
                                                 .map(PsiFile::getParent)
                                                 .map((p) -> p.findSubdirectory("vendor"))
                                                 .isPresent()) return;
        var modulePath = StringUtil.unquoteString(identifier.getText());
        if (VgoReference.isLocalPath(moduleSpec)) return;
        // A require written without parentheses holds one spec, so the whole directive is
        // highlighted; inside a parenthesized block only the single spec is.
        var problemElement = requireDirective.getLparen() == null ? requireDirective : moduleSpec;
        // Download fixes are offered only when the spec has no resolvable file reference and the
        // vendor directory does not need updating.
        var fixableByDownload =
                !VgoAnnotator.hasResolvableFileReference(moduleSpec) &&
                (
                        !VgoSyncDependencyFix.shouldUpdateVendor(moduleSpec.getProject(),
                                                                 GoUtil.module(moduleSpec),
                                                                 currentModule.getRoot())
                );
        var fixes = fixableByDownload ? createDownloadFixes(modulePath, null) : LocalQuickFix.EMPTY_ARRAY;
        // Indirect entries use the transitive check, which also reports possibly-unused ones;
        // direct entries use the import-index check.
        var isUnused = hasIndirectComment(moduleSpec)
                       ? registerProblemIfDependencyIsUnusedTransitively(problemElement, currentModule, modulePath, fixes)
                       : registerProblemIfDependencyIsUnused(problemElement, currentModule, modulePath, fixes);
        // isUnused is also true after a possibly-unused warning, so a spec already flagged that
        // way never gets the missing-dependency error on top.
        if (!isUnused && !VgoAnnotator.hasResolvableFileReference(moduleSpec)) {
          registerMissingDependencyProblem(identifier, currentModule, fixes);
        }
      }

      @Override
      public void visitReplacement(@NotNull VgoReplacement replacement) {
        super.visitReplacement(replacement);
        VgoModule vgoModule = getCurrentModule();
        // Without known dependencies no replacement can be judged, so nothing is reported.
        if (vgoModule == null || vgoModule.dependenciesAreUnknown()) return;
        var sourceModuleSpec = replacement.getSource();
        var sourceModulePath = StringUtil.unquoteString(sourceModuleSpec.getIdentifier().getText());
        // A replaced path absent from the module's dependency list gets only a weak unresolved
        // warning with a sync fix, on each non-local identifier of the source and the target.
        if (!ContainerUtil.exists(vgoModule.getDependencies(),
                                  dep -> Objects.equals(dep.getImportPath(), sourceModulePath))) {
          processNonLocalModuleIdentifiersInReplacement(
                  replacement,
                  identifier -> holder.registerProblem(identifier,
                                                       message("go.go.mod.error.annotator.unresolved.dependency"),
                                                       ProblemHighlightType.WEAK_WARNING,
                                                       new VgoSyncDependencyFix(vgoModule)));
          return;
        }
        var replaceDirective = ObjectUtils.tryCast(replacement.getParent(), VgoReplaceDirective.class);
        // A replace directive with exactly one replacement is highlighted as a whole, as in the
        // single-line require case.
        var problemElement =
                replaceDirective != null && replaceDirective.getReplacementList().size() == 1
                ? replaceDirective
                : replacement;
        var targetModuleSpec = replacement.getTarget();
        // The target may be missing; then null is passed on as the replacement path of the
        // single-module download fix.
        var targetModulePath = ObjectUtils.doIfNotNull(targetModuleSpec, spec -> StringUtil.unquoteString(spec.getIdentifier().getText()));
        // Unlike require entries, a local-path target also rules out the download fixes.
        var fixableByDownload =
                !VgoAnnotator.hasResolvableFileReference(sourceModuleSpec) &&
                !VgoSyncDependencyFix.shouldUpdateVendor(replacement.getProject(),
                                                         GoUtil.module(replacement),
                                                         vgoModule.getRoot()) &&
                !VgoReference.isLocalPath(targetModuleSpec);
        var fixes = fixableByDownload ? createDownloadFixes(sourceModulePath, targetModulePath) : LocalQuickFix.EMPTY_ARRAY;
        // The missing-dependency error goes on the identifiers only when the source was neither
        // reported as unused nor as possibly unused and resolves to no file.
        if (!registerProblemIfDependencyIsUnusedTransitively(problemElement, vgoModule, sourceModulePath, fixes) &&
            !VgoAnnotator.hasResolvableFileReference(sourceModuleSpec)) {
          processNonLocalModuleIdentifiersInReplacement(
                  replacement,
                  identifier -> registerMissingDependencyProblem(identifier, vgoModule, fixes)
          );
        }
      }

      // Passes the identifiers of the source and target specs to the consumer, dropping a null
      // target and any spec that is a local path.
      private void processNonLocalModuleIdentifiersInReplacement(@NotNull VgoReplacement replacement,
                                                                 @NotNull Consumer<PsiElement> consumer) {
        StreamEx.of(replacement.getSource(), replacement.getTarget())
                .nonNull()
                .filter(moduleSpec -> !VgoReference.isLocalPath(moduleSpec))
                .map(VgoModuleSpec::getIdentifier)
                .forEach(consumer);
      }

      // The single-module fix comes first; prioritizeDownloadAllFix relies on finding the
      // download-all fix by type when it moves it to the front.
      private LocalQuickFix @NotNull [] createDownloadFixes(@NotNull @NlsSafe String modulePath,
                                                            @Nullable @NlsSafe String replacementModulePath) {
        return new LocalQuickFix[]{
                new VgoDownloadSingleMissingModuleFix(modulePath, replacementModulePath),
                new VgoDownloadAllMissingModulesFix()
        };
      }

      private void registerMissingDependencyProblem(@NotNull PsiElement problemElement,
                                                    @NotNull VgoModule vgoModule,
                                                    LocalQuickFix @NotNull [] downloadFixes) {
        // The sync fix is placed ahead of any download fixes.
        holder.registerProblem(problemElement, message("go.go.mod.error.annotator.missing.dependency"),
                               ProblemHighlightType.ERROR,
                               ArrayUtil.prepend(new VgoSyncDependencyFix(vgoModule),
                                                 downloadFixes));
      }

      private boolean registerProblemIfDependencyIsUnused(@NotNull PsiElement problemElement,
                                                          @NotNull VgoModule currentModule,
                                                          @NotNull String modulePath,
                                                          LocalQuickFix @NotNull [] downloadFixes) {
        // On a true result the tidy variant of the sync fix is put first, then any download fixes.
        if (checkIfDependencyIsUnused(modulePath)) {
          holder.registerProblem(problemElement, message("go.inspection.problem.unused.dependency"),
                                 ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                                 ArrayUtil.prepend(new VgoSyncDependencyFix(currentModule, VgoSyncDependencyFix.Command.TIDY),
                                                   downloadFixes));
          return true;
        }
        return false;
      }


      private boolean registerProblemIfDependencyIsUnusedTransitively(@NotNull PsiElement problemElement,
                                                                      @NotNull VgoModule vgoModule,
                                                                      @NotNull String modulePath,
                                                                      LocalQuickFix @NotNull [] downloadFixes) {
        // YES reports unused with only the download fixes, UNSURE reports a weak possibly-unused
        // warning, and NO returns false so the caller may check for a missing dependency.
        var isUnused = checkIfDependencyIsUnusedTransitively(holder.getProject(), vgoModule, modulePath);
        if (isUnused == ThreeState.YES) {
          holder.registerProblem(problemElement, message("go.inspection.problem.unused.dependency"),
                                 ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                                 downloadFixes);
          return true;
        }
        if (isUnused == ThreeState.UNSURE) {
          var uncertaintyFixes = prioritizeDownloadAllFix(
                  downloadFixes,
                  vgoModule
          );
          holder.registerProblem(problemElement,
                                 message("go.inspection.problem.possibly.unused.dependency"),
                                 ProblemHighlightType.WEAK_WARNING,
                                 uncertaintyFixes);
          return true;
        }
        return false;
      }

      // Puts the download-all fix first. With [single, all] the index is 1, so a clone is swapped
      // into [all, single] and the caller's array stays unchanged for later use. At index 0
      // nothing changes.
      private LocalQuickFix @NotNull [] prioritizeDownloadAllFix(LocalQuickFix @NotNull [] downloadFixes,
                                                                 @NotNull VgoModule vgoModule) {
        var downloadAllFixIndex = ArrayUtil.indexOf(
                downloadFixes, null,
                (fix, ignored) -> fix instanceof VgoDownloadAllMissingModulesFix
        );
        if (downloadAllFixIndex > 0) {
          downloadFixes = downloadFixes.clone();
          ArrayUtil.swap(downloadFixes, downloadAllFixIndex, 0);
        }
        // For an empty array, such as LocalQuickFix.EMPTY_ARRAY, a new download-all fix is
        // prepended only when the module has no vendor directory; otherwise the result stays
        // empty.
        if (downloadAllFixIndex < 0 && !vgoModule.hasVendor()) {
          downloadFixes = ArrayUtil.prepend(new VgoDownloadAllMissingModulesFix(), downloadFixes);
        }
        return downloadFixes;
      }


      private boolean checkIfDependencyIsUnused(@NotNull String unquotedDependencyName) {
        VirtualFile currentFile = holder.getFile().getVirtualFile();
        // A file with no virtual file, or one outside any IDE module, is never reported as unused.
        if (currentFile == null) return false;
        VirtualFile moduleRootDirectory = currentFile.getParent();
        Set<String> moduleRoots = getModulesRoots();
        if (moduleRoots == null) return false;
        // The scope is recursive over the file's directory, so files of nested modules are found
        // too and sorted out in the processor below.
        GlobalSearchScope scope = GlobalSearchScopesCore.directoryScope(holder.getProject(), moduleRootDirectory, true);
        // The processor looks for the nearest ancestor directory that is a module root. If that is
        // this file's directory, it returns false and stops the search, because the dependency is
        // imported here. A nested module's root, or no root at all, lets the search go on. The
        // caller treats a true result as unused.
        return GoImportIndex.processFilesContainingImportPrefix(scope, unquotedDependencyName, file -> {
          for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
            String path = dir.getPath();
            if (moduleRoots.contains(path)) {
              return !StringUtil.equals(moduleRootDirectory.getPath(), path);
            }
          }
          return true;
        });
      }

      private @NotNull ThreeState checkIfDependencyIsUnusedTransitively(@NotNull Project project,
                                                                        @NotNull VgoModule vgoModule,
                                                                        @NotNull String searchedModule) {
        // The result is cached on the session, so the scan runs at most once per session until the
        // PSI modification count changes. The module captured on the first call is reused, which
        // holds because getCurrentModule itself caches per session.
        var calculationResult = CachedValuesManager.getManager(project)
                .getCachedValue(session, () -> CachedValueProvider.Result.create(
                        new MyModuleDependenciesHolder(project, vgoModule).collectUsedModules(),
                        PsiModificationTracker.MODIFICATION_COUNT
                ));
        if (calculationResult.usedModules.contains(searchedModule)) return ThreeState.NO;
        // Not found among the used modules gives a sure YES only when every visited import
        // resolved to a directory and the module has no vendor directory; otherwise UNSURE.
        return (calculationResult.haveMissingPackages || vgoModule.hasVendor()) ? ThreeState.UNSURE : ThreeState.YES;
      }

      private @Nullable Set<String> getModulesRoots() {
        Set<String> modulesRoots = session.getUserData(MODULES_ROOTS);
        if (modulesRoots == null) {
          Module module = GoUtil.module(holder.getFile());
          // When the file has no IDE module, null is returned and nothing is stored, so the lookup
          // repeats on the next call.
          if (module == null) return null;
          modulesRoots = ContainerUtil.map2Set(VgoModulesRegistry.getInstance(holder.getProject()).getModules(module),
                                               it -> it.getRoot().getPath());
          session.putUserData(MODULES_ROOTS, modulesRoots);
        }
        return modulesRoots;
      }

      private @Nullable VgoModule getCurrentModule() {
        VgoModule vgoModule = session.getUserData(CURRENT_MODULE);
        if (vgoModule == null) {
          Module module = GoUtil.module(holder.getFile());
          if (module == null) return null;
          // findVgoModule may yield null; storing null leaves the key empty, so the lookup is
          // retried next time.
          vgoModule =
                  VgoModulesRegistry.getInstance(holder.getProject()).findVgoModule(module, holder.getFile().getVirtualFile());
          session.putUserData(CURRENT_MODULE, vgoModule);
        }
        return vgoModule;
      }
    };
  }

  /**
   * Checks whether the given module specifier ends with an "indirect" comment.
   */
  public static boolean hasIndirectComment(@NotNull VgoModuleSpec moduleSpec) {
    // Only the last child of the spec is examined, so an indirect comment followed by any other
    // element is not recognized.
    PsiElement child = moduleSpec.getLastChild();
    return child instanceof PsiComment && INDIRECT_COMMENT_PATTERN.matcher(child.getText()).matches();
  }

  /**
   * Holds the state of one transitive import walk. collectUsedModules fills the trie, the map, the
   * queue and the visited set, so each instance is meant for a single call.
   */
  private static class MyModuleDependenciesHolder {
    private final @NotNull Project myProject;
    private final @NotNull VgoModule myVgoModule;
    private final @NotNull VirtualFile myModuleDirectory;
    private final @Nullable VirtualFile myVendorDir;
    /**
     * Maps the trie node reached by a module path's last character to its directory. A stored null
     * means the dependency is known but has no directory, which findDependencies treats as a
     * missing package.
     */
    private final @NotNull Int2ObjectMap<VirtualFile> myDependencyDirMap = new Int2ObjectOpenHashMap<>();
    private final @NotNull CharTrie myTrie = new CharTrie();
    /**
     * Import paths waiting to be visited; duplicates may be queued and are dropped through
     * myUsedPackages.
     */
    private final @NotNull Queue<String> mySearchQueue = new ArrayDeque<>();
    private final @NotNull Set<String> myUsedPackages = new HashSet<>();
    private boolean haveMissingPackages = false;
    private static final Logger LOG = Logger.getInstance(MyModuleDependenciesHolder.class);

    private MyModuleDependenciesHolder(@NotNull Project project, @NotNull VgoModule vgoModule) {
      myProject = project;
      myVgoModule = vgoModule;
      myModuleDirectory = vgoModule.getRoot();
      VirtualFile vdir = myModuleDirectory.findChild("vendor");
      // A vendor entry that is a plain file is ignored.
      myVendorDir = vdir != null && vdir.isDirectory() ? vdir : null;
    }

    private @NotNull Result collectUsedModules() {
      // The module's own path goes into the trie as well, so imports of its own packages are
      // followed within its root directory.
      addDependencyToTrieAndMap(myVgoModule);
      for (VgoDependency dep : myVgoModule.getDependencies()) {
        addDependencyToTrieAndMap(dep);
      }
      // Roots of all other registered modules are excluded from the source scan, so nested
      // modules' imports do not count; the vendor directory is excluded too.
      var excludedDirs = ContainerUtil.map2Set(
              VgoModulesRegistry.getInstance(myProject).getModules(),
              VgoModule::getRoot
      );
      excludedDirs.remove(myModuleDirectory);
      // Skip the vendor directory while scanning the module sources.
      ContainerUtil.addIfNotNull(excludedDirs, myVendorDir);
      long time = TimeoutUtil.measureExecutionTime(() -> {
        // The filter rejects an excluded directory, so the recursive iteration skips that
        // directory and everything below it.
        scanDirectory(myModuleDirectory, e -> !excludedDirs.contains(e));
        findDependencies();
      });
      LOG.debug(String.format("collectUsedModules took %d ms", time));
      return new Result(calcUsedModules(), haveMissingPackages);
    }

    private void addDependencyToTrieAndMap(@NotNull VgoDependency dep) {
      VirtualFile root = null;
      if (myVendorDir != null) {
        // A vendored copy of the dependency takes precedence over its own root.
        root = myVendorDir.findFileByRelativePath(dep.getImportPath());
      }
      if (root == null) {
        root = dep.getRoot();
      }
      // The key must equal the node findElementInTrie reaches after the path's last character,
      // since lookups use that node to read the map.
      int hashCode = myTrie.getHashCode(dep.getImportPath());
      myDependencyDirMap.put(hashCode, root);
    }

    private void scanDirectory(@NotNull VirtualFile dir, @Nullable VirtualFileFilter filter) {
      VfsUtilCore.iterateChildrenRecursively(dir, filter, file -> {
        scanFile(file);
        return true;
      });
    }

    private void findDependencies() {
      while (!mySearchQueue.isEmpty()) {
        String currentPkg = mySearchQueue.remove();
        // add returns false for a package already visited, which keeps cyclic imports from
        // looping.
        if (!myUsedPackages.add(currentPkg)) continue;
        // lookup in map
        Pair<VirtualFile, Integer> moduleInfo = findModuleDirectoryAndNameLength(currentPkg);
        // Imports that match no dependency prefix are ignored, and so are those that end on a trie
        // node with no map entry.
        if (moduleInfo == null) continue;
        if (moduleInfo.first == null) {
          haveMissingPackages = true;
          continue;
        }
        // look into the module directory
        VirtualFile pkgDir = moduleInfo.first.findFileByRelativePath(currentPkg.substring(moduleInfo.second));
        if (pkgDir != null) {
          for (VirtualFile file : pkgDir.getChildren()) {
            scanFile(file);
          }
        }
      }
    }

    private void scanFile(VirtualFile file) {
      ProgressManager.checkCanceled();
      // Each import path found in the file is appended to the search queue.
      GoImportIndex.processImportPathsInFile(myProject, file, new CommonProcessors.CollectProcessor<>(mySearchQueue));
    }

    /**
     * Walks the trie one path segment at a time and stops at the first segment it cannot match
     * whole. The map is then read at the node reached. For a trie holding only example.com/a,
     * package example.com/a/b fails at the slash before b, so the result is that module's
     * directory with length 13. The NullVirtualFile default tells "no entry" (null result) apart
     * from "entry with null directory" (pair with null first).
     */
    private @Nullable Pair<@Nullable VirtualFile, Integer> findModuleDirectoryAndNameLength(@NotNull String packageName) {
      var packageNameElements = StringUtil.tokenize(packageName, "/");
      int index = 0;
      int length = 0;
      for (String element : packageNameElements) {
        boolean prependSlash = length != 0;
        int newIndex = findElementInTrie(index, element, prependSlash);
        // Zero is both the root index that starts the walk and the not-found result of
        // findSubNode, so a zero here means the segment failed.
        if (newIndex == 0) break;
        index = newIndex;
        if (prependSlash) length++;
        length += element.length();
      }
      if (index == 0) return null;
      VirtualFile dependency = myDependencyDirMap.getOrDefault(index, NullVirtualFile.INSTANCE);
      if (NullVirtualFile.INSTANCE.equals(dependency)) return null;
      return Pair.create(dependency, length);
    }

    private int findElementInTrie(int index, @NotNull String element, boolean prependSlash) {
      // Every segment after the first must be reached through a slash node; the caller counts that
      // slash in the length.
      if (prependSlash) {
        index = myTrie.findSubNode(index, '/');
        if (index == 0) return 0;
      }
      for (int i = 0; i < element.length(); i++) {
        index = myTrie.findSubNode(index, element.charAt(i));
        if (index == 0) return 0;
      }
      return index;
    }

    private @NotNull Set<String> calcUsedModules() {
      Set<String> usedModules = new HashSet<>();
      // Visited packages whose dependency has no directory still map to a module path here, so
      // that dependency counts as used.
      for (String pkg : myUsedPackages) {
        Pair<VirtualFile, Integer> moduleInfo = findModuleDirectoryAndNameLength(pkg);
        if (moduleInfo == null) continue;
        usedModules.add(pkg.substring(0, moduleInfo.second));
      }
      return usedModules;
    }

    /**
     * Immutable result kept in the session's cached value and read by
     * checkIfDependencyIsUnusedTransitively.
     */
    private static class Result {
      private final @NotNull Set<String> usedModules;
      private final boolean haveMissingPackages;

      private Result(@NotNull Set<String> usedModules, boolean haveMissingPackages) {
        this.usedModules = usedModules;
        this.haveMissingPackages = haveMissingPackages;
      }
    }
  }
}
