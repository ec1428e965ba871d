/*
 * Runs every local inspection registered for a file's language over its whole PSI tree, then
 * reports each problem on one line: the 1-based line, the element text, the description, the
 * highlight type and the fix names. inspect gathers the problems, describe formats one, and run
 * joins the two for a go.mod; FixCommand uses the same two methods.
 */
package com.selradex.example;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.host.Extension;
import com.intellij.host.Host;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** inspect <go.mod>: the go.mod inspections' problems, each with its line, highlight type and fixes. */
public final class InspectCommand {
  public static void run(String[] args) {
    VirtualFile goMod = LocalFileSystem.getInstance().findFileByNioFile(Path.of(args[1]).toAbsolutePath().normalize());
    Project project = ModulesCommand.open(Path.of(goMod.getParent().getPath()));
    inspect(project, goMod).forEach(p -> System.out.println(describe(goMod, p)));
  }

  /** Runs the inspections registered for the file's language (localInspection in plugin.xml) over its whole tree. */
  public static List<ProblemDescriptor> inspect(Project project, VirtualFile file) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    // One holder is shared by all matching tools, so the results come grouped by tool in extension
    // order and, within each tool, in tree order.
    ProblemsHolder holder = new ProblemsHolder(psiFile);
    for (Extension e : Host.extensions("com.intellij.localInspection")) {
      // An extension is used only when its language attribute equals the file's language ID and
      // its instance is a LocalInspectionTool; all others are skipped.
      if (psiFile.getLanguage().getID().equals(e.getAttribute("language")) && e.getInstance() instanceof LocalInspectionTool tool) {
        // The visitor is built with isOnTheFly set to false and a fresh session for each tool.
        visit(psiFile, tool.buildVisitor(holder, false, new LocalInspectionToolSession()));
      }
    }
    return holder.getResults();
  }

  /**
   * Pre-order recursive walk: each element gets the visitor before its children, and the recursion
   * goes one call deeper for each tree level.
   */
  private static void visit(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child : element.getChildren()) visit(child, visitor);
  }

  static String describe(VirtualFile file, ProblemDescriptor problem) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    PsiElement element = problem.getPsiElement();
    // Fix names are joined with ", "; with no fixes the string is empty and the " fixes:" part is
    // left out.
    String fixes = Arrays.stream(problem.getFixes()).map(LocalQuickFix::getName).collect(Collectors.joining(", "));
    // The document's line number is 0-based, so an element starting on the third line is reported
    // as "3:".
    return (document.getLineNumber(element.getTextRange().getStartOffset()) + 1) + ": '" + element.getText() + "' " +
           problem.getDescriptionTemplate() + " [" + problem.getHighlightType() + "]" + (fixes.isEmpty() ? "" : " fixes: " + fixes);
  }
}
