/*
 * Keeps one module's Go modules dependency data current by recollecting it whenever its go.mod
 * files change. A registry flag picks the trigger: either legacy PSI and async VFS listeners that
 * feed a merging queue, or registration with the external system project tracker, which calls
 * reloadProject with the changed settings files. Each path finds go.mod files in a read action,
 * asks VgoModuleInfoProvider for module infos, and passes them to VgoModulesRegistry.
 * VgoUpdateProgressManager holds one indicator per task key and cancels an older run when the same
 * key starts again. It also publishes before/after refresh events on the project message bus,
 * which the tracker receives through subscribe.
 */
package com.selradex.vgo;

import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.mod.VgoFileType;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectAware;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectId;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectRefreshListener;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectReloadContext;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectTracker;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemRefreshStatus;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemSettingsFilesReloadContext;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.util.AbstractCrcCalculator;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.concurrency.NonUrgentExecutor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.Topic;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Owns the update queue, progress manager and listeners for one module, and serves as the parent
 * disposable for all of them.
 */
public class VgoStatusTracker implements Disposable {
  private static final Logger LOG = Logger.getInstance(VgoStatusTracker.class);
  private final Module myModule;
  private final MergingUpdateQueue myUpdateDependenciesQueue;
  private final VgoUpdateProgressManager myUpdateProgressManager;
  /**
   * Assigned only when the legacy scheduler flag is off, and stays null otherwise; it is
   * dereferenced only on the tracker branches.
   */
  private VgoModulesAware myVgoModulesAware = null;

  /**
   * Shared key for every whole-module update, so a new all-modules request cancels and replaces
   * any older one still pending or running.
   */
  private static final String ALL_MODULES_UPDATE_DEPENDENCIES_TASK = "go.vgo.all.modules.status.task";
  /**
   * The same id is used to register VgoModulesAware and to select GoModFileCrcCalculator in
   * isApplicable, which ties the CRC rules to this tracker's settings files.
   */
  private static final ProjectSystemId VGO_MODULES_SYSTEM_ID = new ProjectSystemId("GO MODULES");

  public VgoStatusTracker(@NotNull Module module) {
    myModule = module;
    // The 1000 ms delay restarts on each add, so a burst of requests with the same key collapses
    // into one run after a quiet second; runs happen on a pooled thread.
    myUpdateDependenciesQueue = new MergingUpdateQueue("Collect Go modules dependencies", 1000, true, null, this, null,
                                                   Alarm.ThreadToUse.POOLED_THREAD)
      .setRestartTimerOnAdd(true);
    // In headless runs that do not keep tasks asynchronous, pass-through runs each update at once
    // on the calling thread.
    if (ApplicationManager.getApplication().isHeadlessEnvironment() && !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
      myUpdateDependenciesQueue.setPassThrough(true);
    }
    myUpdateProgressManager = new VgoUpdateProgressManager(myModule);

    if (Registry.is("go.modules.enable.legacy.go.list.scheduler")) {
      VgoChangeDetector changeDetector = new VgoChangeDetector();
      PsiManager.getInstance(module.getProject()).addPsiTreeChangeListener(changeDetector, this);
      VirtualFileManager.getInstance().addAsyncFileListener(changeDetector, this);
    } else {
      final ExternalSystemProjectTracker projectTracker = ExternalSystemProjectTracker.getInstance(myModule.getProject());
      myVgoModulesAware = new VgoModulesAware();
      projectTracker.register(myVgoModulesAware, this);
      // Activation follows registration because the tracker can only activate an id it already
      // knows.
      projectTracker.activate(myVgoModulesAware.getProjectId());
    }
  }

  public void scheduleUpdatingDependenciesOfAllModules() {
    if (Registry.is("go.modules.enable.legacy.go.list.scheduler")) {
      scheduleUpdatingDependencies(ALL_MODULES_UPDATE_DEPENDENCIES_TASK, indicator -> updateDependenciesOfModules(
              this::findAllGoModFiles,
              vgoModules -> VgoModulesRegistry.getInstance(myModule.getProject()).updateAllModules(myModule, vgoModules),
              indicator
      ));
    } else {
      // Marking the id dirty before scheduling makes the refresh reach reloadProject even when no
      // settings file changed.
      final ExternalSystemProjectTracker projectTracker = ExternalSystemProjectTracker.getInstance(myModule.getProject());
      projectTracker.markDirty(myVgoModulesAware.getProjectId());
      projectTracker.scheduleProjectRefresh();
    }
  }

  public void scheduleUpdatingDependencies(@NotNull Collection<VirtualFile> goModFiles) {
    if (Registry.is("go.modules.enable.legacy.go.list.scheduler")) {
      // The key is the collection's toString, so its order matters; the callback only starts the
      // collection and returns SUCCESS before any infos arrive.
      scheduleUpdatingDependencies(
              goModFiles.toString(),
              indicator -> {
                updateDependenciesOfModules(goModFiles, indicator);
                return ExternalSystemRefreshStatus.SUCCESS;
              }
      );
    } else {
      // Sorting the paths makes the key independent of order: ["/b/go.mod", "/a/go.mod"] and its
      // reverse both give "[/a/go.mod, /b/go.mod]", so they merge in the queue.
      final List<String> filePaths = ContainerUtil.map(goModFiles, VirtualFile::getPath);
      scheduleUpdatingDependencies(
              getTaskKey(filePaths),
              indicator -> updateDependenciesOfModules(
                      () -> goModFiles,
                      vgoModules -> VgoModulesRegistry.getInstance(myModule.getProject()).updateModules(myModule, vgoModules),
                      indicator
              )
      );
    }
  }

  private interface MyUpdater extends Function<@NotNull ProgressIndicatorEx, @NotNull ExternalSystemRefreshStatus> {}

  /**
   * The indicator starts before the Update is queued, so an earlier run with the same key is
   * cancelled immediately even while the new one waits. Updates with equal keys merge in the
   * queue, and a dropped one reports CANCEL for its own indicator through setRejected.
   */
  private void scheduleUpdatingDependencies(@NotNull String taskKey, @NotNull MyUpdater updater) {
    ProgressIndicatorEx indicator = myUpdateProgressManager.startUpdate(taskKey);
    myUpdateDependenciesQueue.queue(new Update(taskKey) {
      @Override
      public void run() {
        // The status is rechecked at run time because the module may be disposed, or the indicator
        // superseded, during the queue delay.
        ExternalSystemRefreshStatus status = !myModule.isDisposed() && !indicator.isCanceled()
                                             ? updater.apply(indicator)
                                             : ExternalSystemRefreshStatus.CANCEL;
        // finishUpdate ignores an indicator that a newer start has replaced, so a late finish
        // cannot clear the newer entry.
        myUpdateProgressManager.finishUpdate(taskKey, indicator, status);
      }

      @Override
      public void setRejected() {
        myUpdateProgressManager.finishUpdate(taskKey, indicator, ExternalSystemRefreshStatus.CANCEL);
      }
    });
  }

  /**
   * Finds the files in a non-blocking read action, fetches infos, then updates the registry under
   * a read action, and blocks the calling thread on result until one of the branches sets a
   * status. It returns CANCEL on disposal or cancellation and FAILURE on any other error.
   */
  @NotNull
  private ExternalSystemRefreshStatus updateDependenciesOfModules(
    @NotNull Computable<Collection<VirtualFile>> findGoModFiles, @NotNull Consumer<Collection<VgoRootToModule>> updateModulesInRegistry, @NotNull ProgressIndicatorEx indicator
  ) {
    Project project = myModule.getProject();
    if (myModule.isDisposed() || project.isDisposed()) return ExternalSystemRefreshStatus.CANCEL;
    FutureResult<ExternalSystemRefreshStatus> result = new FutureResult<>();
    nonBlockingReadAction(project, findGoModFiles)
            .thenAsync(files -> VgoModuleInfoProvider.getInstance().getInfos(files, myModule, indicator))
            .onSuccess(vgoModules -> ReadAction.run(() -> {
              if (project.isDisposed() || myModule.isDisposed()) {
                result.set(ExternalSystemRefreshStatus.CANCEL);
              }
              else {
                updateModulesInRegistry.accept(vgoModules);
                result.set(ExternalSystemRefreshStatus.SUCCESS);
              }
            }))
            .onError(e -> {
              // Cancellation is expected when a newer update supersedes this one or the tracker is
              // disposed, so it is reported as CANCEL and not logged.
              if (e instanceof ProcessCanceledException || e instanceof CancellationException) {
                result.set(ExternalSystemRefreshStatus.CANCEL);
              } else {
                LOG.error("Couldn't collect vgo modules info", e);
                result.set(ExternalSystemRefreshStatus.FAILURE);
              }
            });
    try {
      return result.get();
    }
    catch (ExecutionException e) {
      LOG.error("Failed to update Go Module dependencies", e);
      return ExternalSystemRefreshStatus.FAILURE;
    }
    catch (InterruptedException e) {
      // An interrupted wait is reported the same way as cancellation.
      return ExternalSystemRefreshStatus.CANCEL;
    }
  }

  @NotNull
  private List<VirtualFile> findAllGoModFiles() {
    // FilenameIndex needs indexes, which is why callers run this in smart mode; vendored copies
    // are filtered out, and checkCanceled lets an expired read action stop partway through the
    // filter.
    Collection<VirtualFile> goModFiles = FilenameIndex.getVirtualFilesByName("go.mod", myModule.getModuleContentScope());
    return ContainerUtil.filter(goModFiles, file -> {
      ProgressManager.checkCanceled();
      return file != null && !GoVendoringUtil.isVendoredFile(file, myModule);
    });
  }

  /**
   * Legacy helper that does not wait for the result; the registry is updated only if infos arrive
   * while the module and project are still alive.
   */
  private void updateDependenciesOfModules(@NotNull Collection<VirtualFile> goModFiles, @NotNull ProgressIndicatorEx indicator) {
    VgoModuleInfoProvider.getInstance().getInfos(goModFiles, myModule, indicator)
            .onSuccess(vgoModules -> {
              if (!myModule.isDisposed() && !myModule.getProject().isDisposed()) {
                VgoModulesRegistry.getInstance(myModule.getProject()).updateModules(myModule, vgoModules);
              }
            });
  }

  @NotNull
  private static String getTaskKey(@NotNull Collection<String> paths) {
    // The TreeSet sorts the paths and drops duplicates, giving a stable key for the same set of
    // files.
    return new TreeSet<>(paths).toString();
  }

  @NotNull
  private <T> Promise<T> nonBlockingReadAction(@NotNull Project project, @NotNull Computable<T> action) {
    // On the EDT the action is computed synchronously; outside headless mode the assertion logs an
    // error, but the action still runs.
    if (ApplicationManager.getApplication().isDispatchThread()) {
      LOG.assertTrue(ApplicationManager.getApplication().isHeadlessEnvironment(),
                     "Long blocking processes are prohibited on EDT in non-headless mode");
      return Promises.resolvedPromise(action.compute());
    }
    else {
      // Off the EDT, the action waits for smart mode and expires with this tracker; as a
      // non-blocking read action, it restarts when a write action interrupts it.
      return ReadAction.nonBlocking(action::compute)
              .inSmartMode(project)
              .expireWith(this)
              .submit(NonUrgentExecutor.getInstance());
    }
  }

  @Override
  public void dispose() {
    // The merging queue and listeners are disposed through their parent; only the progress manager
    // is disposed explicitly.
    Disposer.dispose(myUpdateProgressManager);
  }

  /**
   * Tracker-path counterpart of scheduleUpdatingDependencies without the merging queue: each call
   * runs at once, and startUpdate cancels an earlier run with the same key.
   */
  private void executeUpdate(@NotNull String taskKey, @NotNull MyUpdater updater) {
    ProgressIndicatorEx indicator = myUpdateProgressManager.startUpdate(taskKey);
    executeOnPooledThread(() -> {
      ExternalSystemRefreshStatus status = myModule.isDisposed() || indicator.isCanceled()
                                           ? ExternalSystemRefreshStatus.CANCEL
                                           : updater.apply(indicator);
      myUpdateProgressManager.finishUpdate(taskKey, indicator, status);
    });
  }

  /**
   * Matches the headless pass-through of the queue, so tests see updates finish synchronously.
   */
  private static void executeOnPooledThread(@NotNull Runnable runnable) {
    if (ApplicationManager.getApplication().isHeadlessEnvironment() &&
        !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
      runnable.run();
      return;
    }
    ApplicationManager.getApplication().executeOnPooledThread(runnable);
  }

  @NotNull
  private List<VirtualFile> findGoModFiles(@NotNull Collection<String> paths) {
    // VfsUtil.findFile is called without refresh; if any path no longer resolves, for example 2
    // found out of 3, the method falls back to a full scan instead of updating a partial set.
    List<VirtualFile> files = ContainerUtil.mapNotNull(paths, p -> VfsUtil.findFile(Path.of(p), false));
    return files.size() == paths.size() ? files : findAllGoModFiles();
  }

  /**
   * Legacy trigger. PSI edits to a go.mod file are saved to disk after a 2 s quiet period, and the
   * save arrives as a VFS content change that prepareChange turns into a dependency update.
   */
  private class VgoChangeDetector extends PsiTreeChangeAdapter implements AsyncFileListener {
    private final ModuleRootManager myModuleRootManager;
    private final FileDocumentManager myFileDocumentManager;
    private final MergingUpdateQueue mySaveDocumentQueue;

    VgoChangeDetector() {
      super();
      myModuleRootManager = ModuleRootManager.getInstance(myModule);
      myFileDocumentManager = FileDocumentManager.getInstance();
      // Saving runs on the Swing thread because documents are written on the EDT.
      mySaveDocumentQueue = new MergingUpdateQueue("Save files to disk", 2000, true, null, VgoStatusTracker.this, null,
                                                   Alarm.ThreadToUse.SWING_THREAD)
        .setRestartTimerOnAdd(true);
    }

    @Override
    public void childAdded(@NotNull PsiTreeChangeEvent event) {
      handlePsiEvent(event.getFile());
    }

    @Override
    public void childRemoved(@NotNull PsiTreeChangeEvent event) {
      handlePsiEvent(event.getFile());
    }

    @Override
    public void childReplaced(@NotNull PsiTreeChangeEvent event) {
      handlePsiEvent(event.getFile());
    }

    @Override
    public void childMoved(@NotNull PsiTreeChangeEvent event) {
      handlePsiEvent(event.getFile());
    }

    /**
     * Only a parse-error-free go.mod with a real file and document in this module's content is
     * saved; keying by path merges repeated edits to the same file into one save.
     */
    private void handlePsiEvent(PsiFile element) {
      if (!(element instanceof VgoFile)) return;
      VirtualFile file = element.getVirtualFile();
      if (file == null || file instanceof LightVirtualFile) return;
      Document document = myFileDocumentManager.getDocument(file);
      if (document == null) return;
      if (!isFromMyModule(file)) return;
      if (PsiTreeUtil.hasErrorElements(element)) return;
      mySaveDocumentQueue.queue(Update.create(file.getPath(), () -> myFileDocumentManager.saveDocument(document)));
    }

    @Override
    public @Nullable AsyncFileListener.ChangeApplier prepareChange(@NotNull List<? extends @NotNull VFileEvent> events) {
      if (myModule.isDisposed()) return null;
      if (ContainerUtil.or(events, event -> affectsMyModule(event))) {
        return new AsyncFileListener.ChangeApplier() {
          @Override
          public void afterVfsChange() {
            if (!myModule.isDisposed()) {
              scheduleUpdatingDependenciesOfAllModules();
            }
          }
        };
      }

      // checkCanceled keeps long event batches responsive to cancellation of the listener call.
      Set<VirtualFile> modifiedGoModFiles = ContainerUtil.map2SetNotNull(events, (VFileEvent event) -> {
        ProgressManager.checkCanceled();
        return isGoModContentChange(event) ? event.getFile() : null;
      });
      if (!modifiedGoModFiles.isEmpty()) {
        return new AsyncFileListener.ChangeApplier() {
          @Override
          public void afterVfsChange() {
            if (!myModule.isDisposed()) {
              scheduleUpdatingDependencies(modifiedGoModFiles);
            }
          }
        };
      }

      return null;
    }

    private boolean affectsMyModule(@NotNull VFileEvent event) {
      // For deletions and creations the parent is checked. isFromMyModule returns false for a null file.
      return event instanceof VFileDeleteEvent && isFromMyModule(((VFileDeleteEvent)event).getFile().getParent()) ||
             event instanceof VFileMoveEvent &&
             (isFromMyModule(((VFileMoveEvent)event).getOldParent()) || isFromMyModule(((VFileMoveEvent)event).getNewParent())) ||
             event instanceof VFileCopyEvent && isFromMyModule(((VFileCopyEvent)event).getNewParent()) ||
             event instanceof VFileCreateEvent && isFromMyModule(((VFileCreateEvent)event).getParent());
    }

    private boolean isFromMyModule(@Nullable VirtualFile virtualFile) {
      // Module content includes every content root of this module, not only its source folders.
      return virtualFile != null && myModuleRootManager.getFileIndex().isInContent(virtualFile);
    }

    private boolean isGoModContentChange(@NotNull VFileEvent event) {
      VirtualFile file = event.getFile();
      return event instanceof VFileContentChangeEvent && VgoUtil.isGoModFile(file) && isFromMyModule(file);
    }
  }

  /**
   * Tracker-path trigger: the tracker watches the files from getSettingsFiles, compares their
   * CRCs, and calls reloadProject when they change.
   */
  private class VgoModulesAware implements ExternalSystemProjectAware {
    /**
     * Keyed by the module file path, so each module registers as a separate project.
     */
    private final ExternalSystemProjectId myModuleId = new ExternalSystemProjectId(VGO_MODULES_SYSTEM_ID, myModule.getModuleFilePath());

    @NotNull
    @Override
    public ExternalSystemProjectId getProjectId() {
      return myModuleId;
    }

    @NotNull
    @Override
    public Set<String> getSettingsFiles() {
      Set<String> files;
      try {
        // Blocks for up to 10 seconds; on timeout or failure it returns an empty set, and
        // notNullize turns a null result into an empty set as well.
        files = ReadAction.nonBlocking(VgoStatusTracker.this::findAllGoModFiles)
                .inSmartMode(myModule.getProject())
                .expireWith(VgoStatusTracker.this)
                .submit(NonUrgentExecutor.getInstance())
                .then(l -> ContainerUtil.map2Set(l, VirtualFile::getPath))
                .blockingGet(10, TimeUnit.SECONDS);
      } catch (TimeoutException | ExecutionException e) {
        return Collections.emptySet();
      }
      return ContainerUtil.notNullize(files);
    }

    @Override
    public void subscribe(@NotNull ExternalSystemProjectRefreshListener listener, @NotNull Disposable parentDisposable) {
      // Forwards this module's before/after events so the tracker knows when a reload starts and
      // ends.
      myUpdateProgressManager.subscribe(listener, parentDisposable);
    }

    @Override
    public void reloadProject(@NotNull ExternalSystemProjectReloadContext context) {
      // Flushes unsaved editor changes to disk before the update starts.
      FileDocumentManager.getInstance().saveAllDocuments();
      ExternalSystemSettingsFilesReloadContext files = context.getSettingsFilesContext();
      // A created or deleted go.mod, or changes the tracker cannot attribute, means the file set
      // itself may differ, so everything is rescanned and replaced with updateAllModules; plain
      // edits update only the changed files.
      if (context.getHasUndefinedModifications() || !files.getDeleted().isEmpty() || !files.getCreated().isEmpty()) {
        executeUpdate(
                ALL_MODULES_UPDATE_DEPENDENCIES_TASK,
                indicator -> updateDependenciesOfModules(
                        VgoStatusTracker.this::findAllGoModFiles,
                        vgoModules -> VgoModulesRegistry.getInstance(myModule.getProject()).updateAllModules(myModule, vgoModules),
                        indicator
                )
        );
      } else {
        Set<String> updatedFiles = files.getUpdated();
        executeUpdate(
                getTaskKey(updatedFiles),
                indicator -> updateDependenciesOfModules(
                        () -> findGoModFiles(updatedFiles),
                        vgoModules -> VgoModulesRegistry.getInstance(myModule.getProject()).updateModules(myModule, vgoModules),
                        indicator
                )
        );
      }
    }
  }

  /**
   * Changes to a go.mod that differ only in whitespace or comments leave the CRC unchanged, so
   * they do not mark the project dirty.
   */
  public static class GoModFileCrcCalculator extends AbstractCrcCalculator {
    private static final String INDIRECT_COMMENT = "// indirect";

    @Override
    public boolean isApplicable(@NotNull ProjectSystemId systemId, @NotNull VirtualFile file) {
      return VGO_MODULES_SYSTEM_ID.equals(systemId)
             && FileTypeRegistry.getInstance().isFileOfType(file, VgoFileType.INSTANCE);
    }

    @Override
    public boolean isIgnoredToken(@NotNull IElementType tokenType,
                                  @NotNull CharSequence tokenText, @NotNull ParserDefinition parserDefinition) {
      TokenSet whitespaceTokens = parserDefinition.getWhitespaceTokens();
      TokenSet commentTokens = parserDefinition.getCommentTokens();

      return whitespaceTokens.contains(tokenType) ||
             commentTokens.contains(tokenType) && !INDIRECT_COMMENT.contentEquals(tokenText);
    }
  }

  /**
   * Tracks in-flight updates per task key and turns their lifecycle into refresh events for this
   * module.
   */
  private static class VgoUpdateProgressManager implements Disposable {
    private final Module myModule;
    /**
     * Holds the current indicator for each key; the entry is removed when that run finishes.
     */
    private final ConcurrentMap<String, ProgressIndicatorEx> myProgressIndicators = new ConcurrentHashMap<>();

    /**
     * NONE keeps events on the project bus without passing them to parent or child buses.
     */
    private static final Topic<VgoModuleUpdateProgressListener> UPDATE_PROGRESS_TOPIC =
      new Topic<>(VgoModuleUpdateProgressListener.class, Topic.BroadcastDirection.NONE);

    private interface VgoModuleUpdateProgressListener {
      void beforeRefresh(@NotNull Module module);

      void afterRefresh(@NotNull Module module, @NotNull ExternalSystemRefreshStatus status);
    }

    VgoUpdateProgressManager(Module module) {
      myModule = module;
    }

    @NotNull
    ProgressIndicatorEx startUpdate(@NotNull String taskKey) {
      // compute is atomic per key, so the old run's CANCEL is published before the new run's
      // beforeRefresh and two starts cannot both keep an indicator.
      return myProgressIndicators.compute(taskKey, (__, alreadyRunProcess) -> {
        if (alreadyRunProcess != null) {
          alreadyRunProcess.cancel();
          myModule.getProject().getMessageBus().syncPublisher(UPDATE_PROGRESS_TOPIC).afterRefresh(myModule, ExternalSystemRefreshStatus.CANCEL);
        }
        myModule.getProject().getMessageBus().syncPublisher(UPDATE_PROGRESS_TOPIC).beforeRefresh(myModule);
        return new ProgressIndicatorBase();
      });
    }

    void finishUpdate(@NotNull String taskKey, @NotNull ProgressIndicatorEx indicator,  @NotNull ExternalSystemRefreshStatus status) {
      myProgressIndicators.compute(taskKey, (__, existingIndicator) -> {
        // A stale indicator was already cancelled and reported by startUpdate, so nothing is
        // published and the newer entry stays.
        if (existingIndicator != indicator) return existingIndicator;
        if (status != ExternalSystemRefreshStatus.CANCEL) {
          myModule.getProject().getMessageBus().syncPublisher(UPDATE_PROGRESS_TOPIC).afterRefresh(myModule, status);
        } else if (!indicator.isCanceled()) {
          indicator.cancel();
          myModule.getProject().getMessageBus().syncPublisher(UPDATE_PROGRESS_TOPIC)
                  .afterRefresh(myModule, ExternalSystemRefreshStatus.CANCEL);
        }
        // Returning null removes the entry, so the next start for this key does not find a run to
        // cancel.
        return null;
      });
    }

    void subscribe(@NotNull ExternalSystemProjectRefreshListener listener, @NotNull Disposable parentDisposable) {
      // The connection lasts until parentDisposable is disposed; the module check is needed
      // because every tracker in the project publishes on the same topic.
      myModule.getProject().getMessageBus().connect(parentDisposable).subscribe(UPDATE_PROGRESS_TOPIC, new VgoModuleUpdateProgressListener() {
        @Override
        public void beforeRefresh(@NotNull Module module) {
          if (module == myModule) {
            listener.beforeProjectRefresh();
          }
        }

        @Override
        public void afterRefresh(@NotNull Module module, @NotNull ExternalSystemRefreshStatus status) {
          if (module == myModule) {
            listener.afterProjectRefresh(status);
          }
        }
      });
    }

    @Override
    public void dispose() {
      // Cancels every in-flight run; their later finishUpdate calls find no entry and publish
      // nothing.
      myProgressIndicators.values().forEach(ProgressIndicator::cancel);
      myProgressIndicators.clear();
    }
  }
}
