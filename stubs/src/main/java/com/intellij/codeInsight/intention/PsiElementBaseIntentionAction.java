// Stand-in for the host (IntelliJ Platform): an intention working on the PSI element at the caret
// (or the one just before it, as at the end of a word).
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiElementBaseIntentionAction implements IntentionAction {
  public abstract boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element);

  public abstract void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException;

  @Override
  public final boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return findElement(project, editor, file) != null;
  }

  @Override
  public final void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    PsiElement element = findElement(project, editor, file);
    if (element != null) invoke(project, editor, element);
  }

  private @Nullable PsiElement findElement(@NotNull Project project, Editor editor, PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    for (int o = offset; o >= Math.max(0, offset - 1); o--) {
      PsiElement element = file.findElementAt(o);
      if (element != null && isAvailable(project, editor, element)) return element;
    }
    return null;
  }
}
