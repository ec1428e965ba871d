package com.selradex.intentions;

import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the Go intentions: offered in Go files, and in Go code fragments only when the intention allows it.
 */
public abstract class GoBaseIntentionAction extends PsiElementBaseIntentionAction {
  protected boolean isAvailableInCodeFragment() {
    return true;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file instanceof GoCodeFragment ? isAvailableInCodeFragment() : file instanceof GoFile;
  }
}
