// Stand-in for the host (IntelliJ Platform): a formatter that rewrites the whole document, e.g. by an external tool. Its task runs under a progress indicator; the text it
// delivers replaces the document (if it differs), and an error it reports is shown as a notification of the service's group.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.psi.PsiDocumentManager;

public abstract class AsyncDocumentFormattingService implements FormattingService {
  protected abstract FormattingTask createFormattingTask(AsyncFormattingRequest request);
  protected abstract String getNotificationGroupId();
  protected abstract String getName();

  @Override
  public final void format(FormattingContext context) {
    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(context.getProject());
    Document document = documentManager.getDocument(context.getContainingFile());
    if (document == null) return;
    String text = document.getText();
    String[] result = new String[1];
    FormattingTask task = createFormattingTask(new AsyncFormattingRequest() {
      @Override public FormattingContext getContext() { return context; }
      @Override public String getDocumentText() { return text; }
      @Override public void onTextReady(String updatedText) { result[0] = updatedText; }
      @Override public void onError(String title, String message) {
        new Notification(getNotificationGroupId(), title, message, NotificationType.ERROR).notify(context.getProject());
      }
    });
    if (task == null) return;
    if (task.isRunUnderProgress()) ProgressManager.getInstance().runProcess(task::run, new ProgressIndicatorBase());
    else task.run();
    if (result[0] != null && !result[0].equals(document.getText())) {
      ApplicationManager.getApplication().runWriteAction(() -> {
        document.setText(result[0]);
        documentManager.commitDocument(document);
      });
    }
  }

  public interface FormattingTask {
    void run();
    boolean cancel();
    default boolean isRunUnderProgress() { return false; }
  }
}
