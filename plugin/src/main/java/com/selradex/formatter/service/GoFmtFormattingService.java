/*
 * Runs the Go SDK's gofmt binary as an asynchronous formatter that runs after the core formatter.
 * createFormattingTask returns null in unit-test mode, when the setting is off, when the file has
 * no directory, or when gofmt is not found. Otherwise it builds a GoExecutor task that pipes the
 * current document text into gofmt's stdin. When the process succeeds, its stdout becomes the new
 * text through onTextReady; other failures that were not cancelled go to onError. On EAP builds
 * whose code style does not conflict with gofmt, the input and output are compared with trailing
 * spaces trimmed, and any mismatch is logged with text and PSI-tree attachments.
 */
package com.selradex.formatter.service;

import com.selradex.GoEnvironmentUtil;
import com.selradex.GoFileType;
import com.selradex.GoNotifications;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.selradex.util.GoUtil;
import com.intellij.application.options.CodeStyle;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.service.AsyncDocumentFormattingService;
import com.intellij.formatting.service.AsyncFormattingRequest;
import com.intellij.formatting.service.CoreFormattingService;
import com.intellij.formatting.service.FormattingService;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.ProgressManagerImpl;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFmtFormattingService extends AsyncDocumentFormattingService {

  private static final Logger LOG = Logger.getInstance(GoFmtFormattingService.class);
  private static final @NlsSafe String GO_FMT = "Go fmt";
  private static final String GOFMT_EXECUTABLE_NAME = "gofmt";

  private static final Set<FormattingService.Feature> FEATURES = EnumSet.noneOf(FormattingService.Feature.class);

  @Override
  protected @Nullable FormattingTask createFormattingTask(@NotNull AsyncFormattingRequest request) {
    // Returning null skips gofmt, so unit tests see only the built-in formatter.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return null;
    }

    FormattingContext context = request.getContext();
    PsiFile file = context.getContainingFile();
    if (!CodeStyle.getCustomSettings(file, GoCodeStyleSettings.class).RUN_GO_FMT_ON_REFORMAT) {
      return null;
    }

    VirtualFile virtualFile = file.getVirtualFile();
    VirtualFile directory = virtualFile != null ? virtualFile.getParent() : null;
    Project project = context.getProject();
    Module module = GoUtil.module(file);
    // The process needs a working directory, so files with no virtual file or parent directory are
    // not formatted.
    if (directory == null) return null;

    String gofmt = getExePath(project, module);
    if (gofmt == null) {
      LOG.info("Skipped gofmt as Go SDK isn't configured or doesn't contain the binary");
      return null;
    }

    // Records stdout and stderr; the completion callback reads them to build either the formatted
    // text or the error cause.
    GoHistoryProcessListener output = new GoHistoryProcessListener();
    GoExecutor executor = GoExecutor
      .in(project, module)
      .disablePty()
      .withExePath(gofmt)
      .withWorkDirectory(directory.getPath())
      .withPresentableName(GO_FMT)
      .withProcessListener(output)
      .withProcessListener(new ProcessAdapter() {
        @Override
        public void startNotified(final @NotNull ProcessEvent event) {
          // Writes the document to gofmt's stdin once the process starts. Try-with-resources
          // closes the stream, which signals end of input so gofmt can produce its output.
          ProcessHandler processHandler = event.getProcessHandler();
          try (OutputStream os = processHandler.getProcessInput()) {
            if (os == null) {
              LOG.warn("Couldn't start gofmt");
              return;
            }

            // The request text is formatted rather than the file on disk, so unsaved edits are
            // included.
            byte[] text = request.getDocumentText().getBytes(StandardCharsets.UTF_8);
            new ByteArrayInputStream(text).transferTo(os);
          }
          catch (IOException e) {
            String fileName = virtualFile.getName();
            // If copying to stdin fails, the request is failed with the I/O message.
            request.onError(GoBundle.message("go.fmt.formatting.service.error.title", fileName), e.getLocalizedMessage());
            LOG.warn("Can't copy document to gofmt", e);
          }
        }
      });
    // Scratch files run with GO111MODULE=off in the process environment.
    if (ScratchUtil.isScratch(virtualFile)) {
      executor.withExtraEnvironment(Collections.singletonMap("GO111MODULE", "off"));
    }
    // The task and cancel() share this indicator; once cancel() sets it, the callback drops the
    // result.
    ProgressIndicatorBase indicator = new ProgressIndicatorBase();
    Task.Backgroundable task = executor.createTask(true, false, null, null, indicator, executionResult -> {
      // A cancelled request must not receive onTextReady or onError.
      if (indicator.isCanceled()) return;
      if (executionResult.status == GoExecutor.ExecutionResult.Status.SUCCEEDED) {
        // Stdout chunks are joined with an empty separator, so the text stays as received.
        String goFmtText = StringUtil.join(output.getStdout(), "");
        request.onTextReady(goFmtText);
        if (shouldLogDiagnostics(request.getContext())) {
          logDiagnostics(request, goFmtText);
        }
      }
      else if (executionResult.status != GoExecutor.ExecutionResult.Status.CANCELLED) {
        String fileName = virtualFile.getName();
        List<String> stderr = output.getStderr();
        // The cause is the first stderr line, trimmed and XML-escaped, or empty if there is no
        // stderr. It is shown only when the executor gave no message.
        String cause = StringUtil.escapeXmlEntities(StringUtil.notNullize(StringUtil.trim(ContainerUtil.getFirstItem(stderr))));
        request.onError(GoBundle.message("go.fmt.formatting.service.error.title", fileName), StringUtil.notNullize(executionResult.message, cause));
        LOG.warn("Failed to run gofmt on " + virtualFile.getPath());
        LOG.warn(StringUtil.join(stderr, "").trim());
      }
    });

    // createTask can return null, and then no formatting task is offered.
    return task == null ? null : new FormattingTask() {
      @Override
      public void run() {
        // Runs the task synchronously on the current thread, reusing the modality of the progress
        // indicator already active for this run (isRunUnderProgress is true).
        ProgressManagerImpl progressManager = (ProgressManagerImpl)ProgressManager.getInstance();
        ModalityState modalityState = progressManager.getProgressIndicator().getModalityState();
        progressManager.runProcessWithProgressInCurrentThread(task, new EmptyProgressIndicator(modalityState), modalityState);
      }

      @Override
      public boolean cancel() {
        // Only sets the shared indicator; the callback checks it, so no result is applied after
        // this returns true.
        indicator.cancel();
        return true;
      }

      @Override
      public boolean isRunUnderProgress() {
        return true;
      }
    };
  }

  private static @Nullable String getExePath(@NotNull Project project, @Nullable Module module) {
    // Converts the SDK home URL to a local path and looks there for gofmt under its
    // platform-specific binary name; null means it was not found.
    String goRoot = VfsUtilCore.urlToPath(GoSdkService.getInstance(project).getSdk(module).getHomeUrl());
    String executableName = GoEnvironmentUtil.getBinaryFileNameForPath(GOFMT_EXECUTABLE_NAME);
    VirtualFile executable = GoSdkUtil.getSdkExecutable(LocalFileSystem.getInstance().findFileByPath(goRoot), executableName);
    return executable != null ? executable.getPath() : null;
  }

  private static boolean shouldLogDiagnostics(@NotNull FormattingContext context) {
    // Diagnostics run only on EAP builds and only when the settings do not conflict with gofmt,
    // since conflicting settings lead to expected differences.
    if (!ApplicationManager.getApplication().isEAP()) {
      return false;
    }

    PsiFile file = context.getContainingFile();
    CodeStyleSettings codeStyleSettings = CodeStyle.getSettings(file);
    return !conflictWithGoFmt(codeStyleSettings);
  }

  public static boolean conflictWithGoFmt(@NotNull CodeStyleSettings codeStyleSettings) {
    CommonCodeStyleSettings.IndentOptions indentOptions = codeStyleSettings.getIndentOptions(GoFileType.INSTANCE);
    GoCodeStyleSettings settings = codeStyleSettings.getCustomSettings(GoCodeStyleSettings.class);
    // True when any of these is set: space indentation, indents kept on empty lines, back-quoted
    // imports, or no import sorting.
    return !indentOptions.USE_TAB_CHARACTER ||
           indentOptions.KEEP_INDENTS_ON_EMPTY_LINES ||
           settings.USE_BACK_QUOTES_FOR_IMPORTS ||
           settings.IMPORT_SORTING == GoCodeStyleSettings.ImportSorting.NONE;
  }

  private static void logDiagnostics(@NotNull AsyncFormattingRequest request, @NotNull String goFmtText) {
    // Because this service runs after the core formatter, the document text here is the default
    // formatter's output. Trailing spaces are trimmed on each line before comparing.
    String defaultFormatterText = trimLines(request.getDocumentText());
    if (!defaultFormatterText.equals(trimLines(goFmtText))) {
      FormattingContext context = request.getContext();
      PsiFile file = context.getContainingFile();
      Project project = context.getProject();
      Module module = GoUtil.module(file);
      Attachment defaultPsiAttachment = getPsiTreeAttachment(project, "default.txt", defaultFormatterText);
      // Each attachment is excluded by default, because it contains the user's source text.
      defaultPsiAttachment.setIncluded(false);
      Attachment goFmtPsiAttachment = getPsiTreeAttachment(project, "gofmt.txt", goFmtText);
      goFmtPsiAttachment.setIncluded(false);
      Attachment defaultTextAttachment = new Attachment("default.go", defaultFormatterText);
      defaultTextAttachment.setIncluded(false);
      Attachment goFmtTextAttachment = new Attachment("gofmt.go", goFmtText);
      goFmtTextAttachment.setIncluded(false);
      // Offset of the first differing character; context() shows up to 50 characters on each side
      // of it in both texts.
      int i = StringUtil.commonPrefixLength(defaultFormatterText, goFmtText);
      GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
      LOG.error("Default formatter doesn't match gofmt (Go " + sdk.getVersion() + ")" + "\n\n" +
                "Default: `" + context(defaultFormatterText, i) + "`" + "\n\n" +
                "gofmt: `" + context(goFmtText, i) + "`",
                defaultPsiAttachment, goFmtPsiAttachment, defaultTextAttachment, goFmtTextAttachment);
    }
  }

  private static @NotNull String trimLines(@NotNull String text) {
    StringBuilder builder = new StringBuilder();
    for (String line : StreamEx.of(text.lines())) {
      // Every line, including the last, gets a '\n', so a missing final newline is not counted as
      // a difference: "a \nb" becomes "a\nb\n".
      builder.append(StringUtil.trimTrailing(line)).append('\n');
    }
    return builder.toString();
  }

  private static @NotNull Attachment getPsiTreeAttachment(@NotNull Project project, @NotNull String name, @NotNull String text) {
    // Parses the text into a new Go PSI file so the attachment shows the tree built for it.
    GoFile defaultFile = GoElementFactory.createFileFromText(project, text);
    String psi = DebugUtil.psiTreeToString(defaultFile, false);
    return new Attachment(name, psi);
  }

  private static @NotNull String context(@NotNull String text, int i) {
    // The window is clamped to the string; i = 10 in a 30-character text gives substring(0, 30).
    return text.substring(Math.max(0, i - 50), Math.min(text.length(), i + 50));
  }

  @Override
  protected @NotNull String getNotificationGroupId() {
    return GoNotifications.getToolsIntegrationGroup().getDisplayId();
  }

  @Override
  protected @NotNull String getName() {
    return GO_FMT;
  }

  @Override
  public @NotNull Set<FormattingService.Feature> getFeatures() {
    // No optional features are declared, so fragment formatting and import optimization are not
    // claimed.
    return FEATURES;
  }

  @Override
  public boolean canFormat(@NotNull PsiFile file) {
    return file instanceof GoFile;
  }

  @Override
  public @Nullable Class<? extends FormattingService> runAfter() {
    // Ordering after CoreFormattingService means gofmt receives text the built-in formatter has
    // already formatted.
    return CoreFormattingService.class;
  }
}
