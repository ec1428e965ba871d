/*
 * Opens the file's directory as a project, places an editor caret at the given line and column,
 * and invokes the first registered intention that reports itself available there, then prints the
 * changed document. Intentions are tried in extension order, and the editor, PSI and write-action
 * work runs on the event thread inside invokeAndWait.
 */
package com.selradex.example;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.host.Host;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Path;

/** intention &lt;file.go&gt; &lt;line&gt;:&lt;column&gt;: applies the first intention available at the caret, as the intention popup does. */
public final class IntentionCommand {
  public static void run(String[] args) {
    // The position must be two decimal numbers joined by a colon, such as "12:5"; anything else
    // prints the usage line.
    if (args.length != 3 || !args[2].matches("\\d+:\\d+")) {
      System.err.println("usage: intention <file.go> <line>:<column>");
      return;
    }
    Path path = Path.of(args[1]).toAbsolutePath().normalize();
    Project project = Host.openProject(path.getParent());
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
    // A path with no virtual file, or a file without a document, ends the command with "no such
    // file".
    Document document = file != null ? FileDocumentManager.getInstance().getDocument(file) : null;
    if (document == null) {
      System.err.println("no such file: " + path);
      return;
    }
    String[] position = args[2].split(":");
    // Both numbers are 1-based: "3:5" is the start offset of line index 2 plus 4. The column is
    // not checked against the line's length.
    int offset = document.getLineStartOffset(Integer.parseInt(position[0]) - 1) + Integer.parseInt(position[1]) - 1;
    ApplicationManager.getApplication().invokeAndWait(() -> {
      Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file, offset), true);
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      for (IntentionAction intention : Host.<IntentionAction>extensionInstances("com.intellij.intentionAction")) {
        if (intention.isAvailable(project, editor, psiFile)) {
          // invoke changes the document, so it runs inside a write action; the loop returns after
          // the first available intention, so at most one is applied.
          ApplicationManager.getApplication().runWriteAction(() -> intention.invoke(project, editor, psiFile));
          System.out.println("Applied \"" + intention.getText() + "\":");
          System.out.print(document.getText());
          return;
        }
      }
      // Reached when none of the registered intentions is available at the caret.
      System.out.println("No intention is available at " + args[2] + ".");
    });
  }
}
