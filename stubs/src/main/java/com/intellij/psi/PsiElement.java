// Stand-in for the host (IntelliJ Platform): an element of the PSI. Tree elements (TreeElement) override the structural
// defaults; light and file-system elements keep them.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  @NotNull Project getProject();

  default @NotNull Language getLanguage() { return Language.ANY; }

  default @NotNull PsiManager getManager() { return PsiManager.getInstance(getProject()); }

  default PsiElement @NotNull [] getChildren() { return EMPTY_ARRAY; }

  default @Nullable PsiElement getParent() { return null; }

  default @Nullable PsiElement getFirstChild() { return null; }

  default @Nullable PsiElement getLastChild() { return null; }

  default @Nullable PsiElement getNextSibling() { return null; }

  default @Nullable PsiElement getPrevSibling() { return null; }

  default @Nullable PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent != null ? parent.getContainingFile() : null;
  }

  default @Nullable TextRange getTextRange() { return null; }

  default int getTextLength() {
    String text = getText();
    return text != null ? text.length() : 0;
  }

  default int getTextOffset() {
    TextRange range = getTextRange();
    return range != null ? range.getStartOffset() : 0;
  }

  default @Nullable PsiElement findElementAt(int offset) { return null; }

  default String getText() { return null; }

  default boolean textMatches(@NotNull CharSequence text) { return text.toString().equals(getText()); }

  default boolean textContains(char c) {
    String text = getText();
    return text != null && text.indexOf(c) >= 0;
  }

  default void accept(@NotNull PsiElementVisitor visitor) { visitor.visitElement(this); }

  default PsiElement copy() { throw new IncorrectOperationException("cannot copy " + this); }

  default PsiElement add(@NotNull PsiElement element) { throw new IncorrectOperationException("cannot modify " + this); }

  default PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) { throw new IncorrectOperationException("cannot modify " + this); }

  default PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) { throw new IncorrectOperationException("cannot modify " + this); }

  default void delete() { throw new IncorrectOperationException("cannot modify " + this); }

  default PsiElement replace(@NotNull PsiElement newElement) { throw new IncorrectOperationException("cannot modify " + this); }

  default boolean isValid() { return true; }

  default @Nullable ASTNode getNode() { return null; }

  default @Nullable PsiElement getContext() { return getParent(); }
}
