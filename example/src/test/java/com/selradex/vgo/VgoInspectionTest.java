package com.selradex.vgo;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.host.Host;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.selradex.example.InspectCommand;
import com.selradex.example.ModulesCommand;
import com.selradex.vgo.mod.inspections.VgoUnusedDependencyInspection;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoRequireDirective;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class VgoInspectionTest {
  @TempDir Path dir;

  private static List<String> problems(List<ProblemDescriptor> problems) {
    return problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate() + " " + p.getHighlightType() + " " +
                                      Arrays.stream(p.getFixes()).map(LocalQuickFix::getName).toList()).toList();
  }

  @Test
  void reportsMissingAndUnusedThenTheDownloadFixMends() throws Exception {
    Path w = VgoFixture.create(dir);
    Project project = ModulesCommand.open(w);
    VirtualFile goMod = VgoFixture.file(w.resolve("app/go.mod"));
    List<ProblemDescriptor> problems = InspectCommand.inspect(project, goMod);
    String download = ", Download example.com/extra, Download all missing modules]";
    assertEquals(List.of("example.com/dep: Missing dependency ERROR [Sync dependencies, Download example.com/dep, Download all missing modules]",
                         "example.com/extra v1.0.0: Unused dependency LIKE_UNUSED_SYMBOL [Tidy dependencies" + download), problems(problems));
    problems.get(0).getFixes()[1].applyFix(project, problems.get(0));
    Host.flush();
    assertEquals(problems(problems.subList(1, 2)), problems(InspectCommand.inspect(project, goMod)));
  }

  @Test
  void indirectCommentIsTheSpecsTrailingComment() throws Exception {
    VgoFixture.write(dir.resolve("go.mod"), "module m\n\nrequire a v1 // indirect\n\nrequire (\n\tb v1 //indirect\n\tc v1 // indirect; x\n" +
                                            "\td v1\n\te v1 // direct\n\t// indirect\n\tf v1\n)\n\nreplace g => ../g // indirect\n");
    Project project = Host.openProject(dir);
    List<String> indirect = new ArrayList<>();
    visit(PsiManager.getInstance(project).findFile(VgoFixture.file(dir.resolve("go.mod"))), indirect);
    assertEquals(List.of("a Require true", "b Require true", "c Require true", "d Require false", "e Require false", "f Require false",
                         "g Replacement false", "../g Replacement true"), indirect);
  }

  private static void visit(PsiElement element, List<String> out) {
    if (element instanceof VgoModuleSpec spec) {
      String parent = spec.getParent() instanceof VgoRequireDirective ? "Require" : spec.getParent().getClass().getSimpleName().substring(3);
      out.add(spec.getIdentifier().getText() + " " + parent + " " + VgoUnusedDependencyInspection.hasIndirectComment(spec));
    }
    for (PsiElement child : element.getChildren()) visit(child, out);
  }
}
