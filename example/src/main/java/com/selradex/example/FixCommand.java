/*
 * Applies one named quick fix to a go.mod problem on a given line, then prints the changed
 * document and the problems inspection finds afterwards. Finding and describing problems are
 * delegated to InspectCommand.
 */
package com.selradex.example;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.host.Host;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

/** fix <go.mod> <line> <fix name>: applies a fix of a problem on the line, then shows go.mod and its problems again. */
public final class FixCommand {
  public static void run(String[] args) {
    VirtualFile goMod = LocalFileSystem.getInstance().findFileByNioFile(Path.of(args[1]).toAbsolutePath().normalize());
    Project project = ModulesCommand.open(Path.of(goMod.getParent().getPath()));
    for (ProblemDescriptor problem : InspectCommand.inspect(project, goMod)) {
      if (!InspectCommand.describe(goMod, problem).startsWith(args[2] + ":")) continue;
      for (LocalQuickFix fix : problem.getFixes()) {
        if (!fix.getName().equals(args[3])) continue;
        System.out.println("apply '" + fix.getName() + "' to line " + args[2]);
        // The first fix whose name matches is applied, and the method returns after it, so at most
        // one fix runs. Host.flush is called before the document is read and inspected again.
        fix.applyFix(project, problem);
        Host.flush();
        System.out.print(FileDocumentManager.getInstance().getDocument(goMod).getText());
        InspectCommand.inspect(project, goMod).forEach(p -> System.out.println(InspectCommand.describe(goMod, p)));
        return;
      }
    }
    // Reached when no problem on that line offers a fix with that name.
    System.out.println("no fix '" + args[3] + "' on line " + args[2]);
  }
}
