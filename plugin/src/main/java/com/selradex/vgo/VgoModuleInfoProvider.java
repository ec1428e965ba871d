/*
 * Collects Go module information for a set of go.mod files by running `go list -m -json all` in
 * each module root and parsing the stream of JSON objects it prints. getInfos queues one
 * cancellable background task that walks the go.mod files in order, builds a sub-task per valid
 * root through createTask, runs it synchronously and then calls its onFinished on the event
 * dispatch thread before moving to the next file. The sub-task callbacks append VgoRootToModule
 * entries to a list shared with the outer task, and the outer task resolves the promise with that
 * list. When a registry flag and the SDK allow it, go list runs against a temporary copy of go.mod
 * and go.sum, and the temporary path in its output is rewritten to the real root. A test
 * implementation serves modules from a static map instead of starting a process.
 */
package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.selradex.util.GoUtil;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoModule;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonToken;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.execution.OutputListener;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.util.ProgressIndicatorListenerAdapter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.io.JsonReaderEx;

public interface VgoModuleInfoProvider {
  /**
   * Resolved as an application-level service, so one implementation is shared by all projects.
   */
  static VgoModuleInfoProvider getInstance() {
    return ApplicationManager.getApplication().getService(VgoModuleInfoProvider.class);
  }

  Promise<Collection<@NotNull VgoRootToModule>> getInfos(@NotNull Collection<@NotNull VirtualFile> goModFiles,
                                                         @NotNull Module module,
                                                         @Nullable ProgressIndicatorEx progressIndicator);

  @NotNull
  default VgoDependencyImpl createDependency(@NotNull VirtualFile moduleRoot,
                                             @NotNull String path,
                                             String version,
                                             @Nullable String goVersion,
                                             String dir,
                                             VgoDependencyImpl replace,
                                             boolean indirect) {
    return new VgoDependencyImpl(path, version, goVersion, PathUtil.toSystemIndependentName(dir), replace, indirect);
  }

  /**
   * `go list -m -json` prints concatenated top-level objects rather than an array. The object
   * whose Main flag is true becomes the first element; if several are, the last one wins. All
   * other objects are kept in output order, and objects without Path are dropped. Example:
   * `{"Path":"a","Main":true}{"Path":"b","Version":"v1.0.0"}` gives main module a and dependencies
   * [b].
   */
  @NotNull
  default Pair<VgoDependency, List<VgoDependency>> readDependencies(@NotNull VirtualFile moduleRoot,
                                                                    @NotNull String jsonText) throws JsonParseException {
    VgoDependency mainModule = null;
    List<VgoDependency> dependencies = new ArrayList<>();
    try (JsonReaderEx reader = new JsonReaderEx(jsonText)) {
      // Lenient mode lets the reader accept more than one top-level value in the same text.
      reader.setLenient(true);
      while (reader.peek() != JsonToken.END_DOCUMENT) {
        // Any stray top-level token is consumed as a string so the loop always advances toward
        // END_DOCUMENT.
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
          reader.nextString();
          continue;
        }

        Pair<VgoDependencyImpl, Boolean> pair = readDependency(moduleRoot, reader);
        if (pair != null) {
          VgoDependency dependency = pair.first;
          if (pair.second) {
            mainModule = dependency;
          }
          else {
            dependencies.add(dependency);
          }
        }
      }
    }
    return Pair.pair(mainModule, dependencies);
  }

  /**
   * Reads one object and returns the dependency paired with its Main flag, or null when the reader
   * is not at an object or the object has no Path. Unknown fields are skipped, so new fields in
   * `go list` output do not break parsing.
   */
  @Nullable
  default Pair<VgoDependencyImpl, Boolean> readDependency(@NotNull VirtualFile moduleRoot, @NotNull JsonReaderEx reader) {
    if (reader.peek() != JsonToken.BEGIN_OBJECT) return null;

    reader.beginObject();

    String path = null;
    String version = null;
    String goVersion = null;
    String dir = null;
    VgoDependencyImpl replace = null;
    boolean main = false;
    boolean indirect = false;
    while (reader.hasNext()) {
      // Each field name is dispatched by exact, case-sensitive comparison with the keys `go list`
      // emits.
      String name = reader.nextNameOrNull();

      if ("Path".equals(name)) {
        path = reader.nextString();
      }
      else if ("Version".equals(name)) {
        version = reader.nextString();
      }
      else if ("Dir".equals(name)) {
        dir = reader.nextString();
      }
      else if ("Replace".equals(name)) {
        // Replace holds a nested module object and is parsed by recursion. The nested Main flag is
        // discarded, and a replacement without Path becomes null.
        Pair<VgoDependencyImpl, Boolean> pair = readDependency(moduleRoot, reader);
        replace = pair != null ? pair.first : null;
      }
      else if ("Main".equals(name)) {
        main = reader.nextBoolean();
      }
      else if ("Indirect".equals(name)) {
        indirect = reader.nextBoolean();
      }
      else if ("GoVersion".equals(name)) {
        goVersion = reader.nextString();
      }
      else {
        reader.skipValue();
      }
    }
    // Leftover tokens are consumed up to the closing brace, so the outer reader resumes at the
    // next object. On truncated input the loop stops at END_DOCUMENT instead of throwing.
    while (reader.peek() != JsonToken.END_DOCUMENT) {
      if (reader.peek() == JsonToken.END_OBJECT) {
        reader.endObject();
        break;
      }
      reader.nextString(); // skip unexpected tokens
    }

    // An object without Path is ignored even if it is marked Main.
    if (path == null) return null;

    return Pair.create(createDependency(moduleRoot, path, version, goVersion, dir, replace, indirect), main);
  }

  class VgoModuleInfoProviderImpl implements VgoModuleInfoProvider {
    private static final Logger LOG = Logger.getInstance(VgoModuleInfoProvider.class);

    @Override
    public Promise<Collection<@NotNull VgoRootToModule>> getInfos(@NotNull Collection<@NotNull VirtualFile> goModFiles,
                                                                  @NotNull Module module,
                                                                  @Nullable ProgressIndicatorEx progressIndicator) {
      // The run method resolves this promise with the result; onThrowable rejects it and onCancel
      // cancels it, so the caller sees exactly one outcome of the queued task.
      AsyncPromise<Collection<@NotNull VgoRootToModule>> promise = new AsyncPromise<>();

      new Task.Backgroundable(module.getProject(), GoBundle.message("go.modules.background.task.updating.dependencies.title"), true,
                              PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        // Holds the sub-task currently running, so a failure or cancellation of the outer task can
        // be forwarded to it.
        private Task myCurrentTask = null;

        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          indicator.setIndeterminate(false);
          indicator.setText(GoBundle.message("go.modules.background.task.updating.dependencies.text", goModFiles.size()));

          // Cancelling the caller's indicator also cancels this task's indicator, which stops the
          // loop at its next checkCanceled.
          if (progressIndicator != null) {
            new ProgressIndicatorListenerAdapter() {
              @Override
              public void cancelled() {
                indicator.cancel();
              }
            }.installToProgress(progressIndicator);
          }

          int moduleIndex = 0;
          Collection<VgoRootToModule> vgoModules = new ArrayList<>();

          for (VirtualFile goModFile : goModFiles) {
            // Checked between go.mod files, so cancellation takes effect before the next `go list`
            // run starts.
            indicator.checkCanceled();

            VirtualFile moduleRoot = goModFile.getParent();
            // A go.mod file whose parent is missing or invalid gets no entry in the result at all.
            if (moduleRoot == null || !moduleRoot.isValid()) {
              LOG.debug("Skipped invalid module root " + (moduleRoot != null ? moduleRoot.getPath() : goModFile.getPath()));
              continue;
            }

            myCurrentTask =
              VgoModuleInfoProviderImpl.this.createTask(module, ObjectUtils.tryCast(indicator, ProgressIndicatorEx.class),
                                                        vgoModules,
                                                        moduleRoot, goModFile);

            // Without a task the root is still reported, but with a null module.
            if (myCurrentTask == null) {
              vgoModules.add(new VgoRootToModule(moduleRoot, null));
            }
            else {
              // The fraction uses the count before the increment, while the text uses it after.
              // With 4 files, the third task shows fraction 2/4 = 0.5 and the text "3 of 4".
              // Skipped roots are not counted.
              indicator.setFraction((double)moduleIndex++ / goModFiles.size());
              indicator.setText2(
                myCurrentTask.getTitle() + " (" + CodeInsightBundle.message("n.of.m", moduleIndex, goModFiles.size()) + ")");

              // The sub-task runs on this background thread with an empty indicator, so its own
              // progress updates do not overwrite the outer progress text.
              myCurrentTask.run(new EmptyProgressIndicator());
              // Its onFinished runs on the event dispatch thread, and this thread blocks until it
              // completes before the next go.mod file is processed.
              ApplicationManager.getApplication().invokeAndWait(myCurrentTask::onFinished);
            }
          }

          // Set only after every go.mod file has been processed, so the promise carries the
          // complete list.
          promise.setResult(vgoModules);
        }

        @Override
        public void onFinished() {
          // Refreshes the go.mod files in the virtual file system, asynchronously and without
          // recursion.
          VfsUtil.markDirtyAndRefresh(true, false, false, goModFiles.toArray(VirtualFile.EMPTY_ARRAY));
        }

        @Override
        public void onThrowable(@NotNull Throwable error) {
          if (myCurrentTask != null) {
            myCurrentTask.onThrowable(error);
          }

          promise.setError(error);
        }

        @Override
        public void onCancel() {
          if (myCurrentTask != null) {
            myCurrentTask.onCancel();
          }

          promise.cancel();
        }
      }.queue();

      return promise;
    }

    /**
     * Builds the `go list` run for one module root. The argument order is `list
     * [-modfile=<tmp>/go.mod] -m -json -mod=mod|-mod= all`, with the real root as the working
     * directory. The callback adds that root's entry to the shared vgoModules list.
     */
    @Nullable
    private Task.Backgroundable createTask(@NotNull Module module,
                                           @Nullable ProgressIndicatorEx progressIndicator,
                                           @NotNull Collection<@NotNull VgoRootToModule> vgoModules,
                                           @NotNull VirtualFile moduleRoot,
                                           @NotNull VirtualFile goModFile) {
      String moduleRootPath = moduleRoot.getPath();
      Project project = module.getProject();

      OutputListener outputListener = new OutputListener();
      @NlsSafe String presentableName = "go list -m -json all (" + moduleRoot.getName() + ")";
      GoExecutor executor = GoExecutor.in(project, module)
        .withPresentableName(presentableName)
        .withParameters("list")
        .withWorkDirectory(moduleRootPath)
        .withProcessListener(outputListener)
        .disablePty()
        .showNotifications(false, false);

      // When the copy is unavailable, go list reads and may update the project's own go.mod.
      String tmpModuleRootPath = copyGoModFile(module, moduleRoot);
      if (tmpModuleRootPath != null) {
        executor.withParameters("-modfile=" + tmpModuleRootPath + "/go.mod");
      }

      executor.withParameters("-m", "-json")
        .withParameters(GoSdkService.getInstance(project).getSdk(module).supportsModulesWithVendorByDefault() ? "-mod=mod" : "-mod=")
        .withParameters("all");

      // Replaces the temporary directory path with the real module root in every output chunk, so
      // recorded output shows project paths.
      GoHistoryProcessListener historyProcessListener = new VgoHistoryProcessListener() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          if (tmpModuleRootPath != null) {
            ProcessEvent newEvent =
              new ProcessEvent(event.getProcessHandler(), event.getText().replace(tmpModuleRootPath, moduleRootPath));

            super.onTextAvailable(newEvent, outputType);
          }
          else {
            super.onTextAvailable(event, outputType);
          }
        }
      };

      // commandKey gives each module root its own command key, derived from its path.
      return executor.createTask(true, true, historyProcessListener, commandKey(moduleRoot), progressIndicator, result -> {
        // In headless runs a failed `go list` is logged at info level.
        if (ApplicationManager.getApplication().isHeadlessEnvironment() &&
            result.status != GoExecutor.ExecutionResult.Status.SUCCEEDED) {
          LOG.info("Couldn't run go list: " + result.message);
        }

        // If the root became invalid during the run, the temporary copy is still deleted, but no
        // entry is added for this root.
        if (!moduleRoot.isValid()) {
          LOG.debug("Skipped invalid module root " + moduleRoot.getPath());
          if (tmpModuleRootPath != null) {
            FileUtil.asyncDelete(new File(tmpModuleRootPath));
          }
          return;
        }

        VgoDependency mainModule = null;
        List<VgoDependency> dependencies = new ArrayList<>();
        try {
          // Only stdout is parsed; stderr from go list is not part of the JSON stream.
          Pair<VgoDependency, List<VgoDependency>> pair = readDependencies(moduleRoot, outputListener.getOutput().getStdout());

          mainModule = pair.first;
          dependencies = pair.second;
        }
        catch (JsonParseException e) {
          // The return leaves mainModule null, but the finally block still runs. It records the
          // root using the fallback name from go.mod.
          LOG.debug("Failed to parse `go list` output: " + e.getMessage());
          return;
        }
        finally {
          // The temporary directory is deleted on every path through the parse, whether it
          // succeeded or failed.
          if (tmpModuleRootPath != null) {
            FileUtil.asyncDelete(new File(tmpModuleRootPath));
          }

          VgoModule vgoModule = null;
          // A parsed main module yields the full dependency list. Otherwise the name is read from
          // go.mod and the module gets an unknown dependency set. If even that fails, the root is
          // recorded with a null module.
          if (mainModule != null) {
            vgoModule = new VgoModule(moduleRoot, mainModule.getImportPath(), mainModule.getGoVersion(), dependencies);
          }
          else {
            String moduleName = GoUtil.getModuleName(goModFile);
            if (moduleName != null) {
              vgoModule = new VgoModule(moduleRoot, moduleName);

              LOG.debug("Module " + moduleName + " was created with unknown set of dependencies");
            }
          }

          vgoModules.add(new VgoRootToModule(moduleRoot, vgoModule));

          if (vgoModule == null) {
            LOG.debug("No modules were extracted from `go list` output");
          }
        }
      });
    }

    /**
     * Returns the absolute path of a temporary directory holding copies of go.mod and, if present,
     * go.sum. Returns null when the registry flag is off, the SDK lacks temporary go.mod support,
     * or go.mod cannot be copied. A failed go.sum copy is only logged and does not stop the copy
     * from being used.
     */
    private static String copyGoModFile(@NotNull Module module, @NotNull VirtualFile moduleRoot) {
      if (!Registry.is("go.modules.run.go.list.on.file.copy") ||
          !GoSdkService.getInstance(module.getProject()).getSdk(module).supportsTempGoModFile()) return null;

      File moduleIoRoot = VfsUtilCore.virtualToIoFile(moduleRoot);
      try {
        // The directory name starts with the module root's name, which makes it recognisable in
        // output.
        File tmpModuleRoot = FileUtil.createTempDirectory(moduleRoot.getName(), "goland");
        FileUtil.copy(new File(moduleIoRoot, "go.mod"), new File(tmpModuleRoot, "go.mod"));

        try {
          File goSum = new File(moduleIoRoot, "go.sum");
          if (goSum.exists()) FileUtil.copy(goSum, new File(tmpModuleRoot, "go.sum"));
        }
        catch (IOException e) {
          LOG.debug("Couldn't copy go.sum file", e);
        }

        // This exact string is later searched for in process output, so it must match the path go
        // list prints.
        return tmpModuleRoot.getAbsolutePath();
      }
      catch (IOException e) {
        LOG.info("Couldn't copy go.mod file", e);

        return null;
      }
    }

    @NotNull
    private static String commandKey(@NotNull VirtualFile moduleRoot) {
      return "vgo.command.executor.key." + moduleRoot.getPath();
    }

    private static class VgoHistoryProcessListener extends GoHistoryProcessListener {
      /**
       * Output is reported as containing errors only when the process exits with a non-zero code.
       */
      @Override
      public boolean hasErrorsToOutput(boolean isZeroExitCode) {
        return !isZeroExitCode;
      }
    }
  }

  /**
   * Reports, for each go.mod file, the module previously registered for its parent directory.
   * Roots that were never registered get a null module.
   */
  class VgoModuleInfoProviderForTests implements VgoModuleInfoProvider {
    /**
     * Static, so every instance and every test shares the same registrations until they are
     * cleared.
     */
    private static final Map<VirtualFile, VgoModule> myModules = new HashMap<>();

    @Override
    public Promise<Collection<@NotNull VgoRootToModule>> getInfos(@NotNull Collection<@NotNull VirtualFile> goModFiles,
                                                                  @NotNull Module module,
                                                                  @Nullable ProgressIndicatorEx progressIndicator) {
      Collection<VgoRootToModule> vgoModules =
        StreamEx.of(goModFiles)
          .map(VirtualFile::getParent)
          .map(root -> new VgoRootToModule(root, myModules.get(root)))
          .toList();

      // Resolved at once, so callers get the result without a background task.
      return Promises.resolvedPromise(vgoModules);
    }

    @TestOnly
    public static void putTestingVgoModule(@NotNull VgoModule vgoModule, @NotNull Disposable disposable) {
      // Registrations are keyed by module root, so a later put for the same root replaces the
      // earlier one.
      myModules.put(vgoModule.getRoot(), vgoModule);
      // Disposal clears the whole map, including modules registered by other calls, not just this
      // entry.
      Disposer.register(disposable, myModules::clear);
    }
  }
}
