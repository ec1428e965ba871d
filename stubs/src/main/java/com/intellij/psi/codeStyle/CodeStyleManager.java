// Stand-in for the host (IntelliJ Platform): Reformat Code: the formatting services (extension point com.intellij.formattingService, after the core formatter) run in the
// order their runAfter gives, each that can format the file, over the range.
package com.intellij.psi.codeStyle;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.service.CoreFormattingService;
import com.intellij.formatting.service.FormattingService;
import com.intellij.host.Host;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class CodeStyleManager {
  private final Project myProject;

  private CodeStyleManager(Project project) { myProject = project; }

  public static CodeStyleManager getInstance(Project project) { return new CodeStyleManager(project); }

  public PsiElement reformat(PsiElement element) {
    PsiFile file = element.getContainingFile();
    reformatText(file, element.getTextRange().getStartOffset(), element.getTextRange().getEndOffset());
    return element;
  }

  public void reformatText(PsiFile file, int startOffset, int endOffset) {
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();
    List<FormattingService> pending = new ArrayList<>();
    pending.add(new CoreFormattingService());
    pending.addAll(Host.<FormattingService>extensionInstances("com.intellij.formattingService"));
    List<Class<?>> done = new ArrayList<>();
    boolean wholeFile = startOffset == 0 && endOffset == file.getTextLength();
    while (!pending.isEmpty()) {
      FormattingService next = pending.stream().filter(s -> s.runAfter() == null || done.contains(s.runAfter())).findFirst().orElse(pending.get(0));
      pending.remove(next);
      done.add(next.getClass());
      if (!next.canFormat(file)) continue;
      // A whole-file reformat stays whole-file however the text changed before.
      TextRange range = wholeFile ? file.getTextRange() : new TextRange(startOffset, endOffset);
      next.format(FormattingContext.create(file, range));
    }
  }
}
