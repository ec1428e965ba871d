package com.selradex.example;

import com.intellij.host.Host;
import com.intellij.notification.Notifications;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * format <file.go>: Reformat Code on the file in the project that holds it (the nearest directory with project settings,
 * else the file's directory); prints the reformatted document, or the error shown instead. The file on disk is kept.
 */
public final class FormatCommand {
  public static void run(String[] args) {
    Path file = Path.of(args[1]).toAbsolutePath().normalize();
    Path dir = file.getParent();
    while (dir.getParent() != null && !Files.isDirectory(dir.resolve(Project.DIRECTORY_STORE_FOLDER))) dir = dir.getParent();
    Project project = Host.openProject(Files.isDirectory(dir.resolve(Project.DIRECTORY_STORE_FOLDER)) ? dir : file.getParent());
    int shown = Notifications.Bus.SHOWN.size();
    String[] text = new String[1];
    Host.application().invokeAndWait(() -> {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
      Host.application().runWriteAction(() -> CodeStyleManager.getInstance(project).reformat(psiFile));
      text[0] = PsiDocumentManager.getInstance(project).getDocument(psiFile).getText();
    });
    if (Notifications.Bus.SHOWN.size() == shown) System.out.print(text[0]);
  }
}
