// Stand-in for the host (IntelliJ Platform): an element of the PSI. Tree elements (TreeElement) override the structural
// defaults; light and file-system elements keep them.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.IncorrectOperationException;

/**
 * In the IntelliJ Platform these methods are abstract; here most have defaults, so an element that
 * overrides nothing has no parent, children or range, reports Language.ANY, is always valid and
 * throws IncorrectOperationException on copy and edits.
 */
public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();
  default Language getLanguage() { return Language.ANY; }
  default PsiManager getManager() { return PsiManager.getInstance(getProject()); }
  default PsiElement[] getChildren() { return EMPTY_ARRAY; }
  default PsiElement getParent() { return null; }
  default PsiElement getFirstChild() { return null; }
  default PsiElement getLastChild() { return null; }
  default PsiElement getNextSibling() { return null; }
  default PsiElement getPrevSibling() { return null; }
  default PsiFile getContainingFile() { return getParent() != null ? getParent().getContainingFile() : null; }
  default TextRange getTextRange() { return null; }
  default int getTextLength() { return getText() != null ? getText().length() : 0; }
  default int getTextOffset() { return getTextRange() != null ? getTextRange().getStartOffset() : 0; }
  default PsiElement findElementAt(int offset) { return null; }
  default String getText() { return null; }
  default boolean textMatches(CharSequence text) { return text.toString().equals(getText()); }
  default boolean textContains(char c) { return getText() != null && getText().indexOf(c) >= 0; }
  default void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }
  default PsiElement copy() { throw new IncorrectOperationException("cannot copy " + this); }
  default PsiElement add(PsiElement element) { throw new IncorrectOperationException("cannot modify " + this); }
  default PsiElement addBefore(PsiElement element, PsiElement anchor) { throw new IncorrectOperationException("cannot modify " + this); }
  default PsiElement addAfter(PsiElement element, PsiElement anchor) { throw new IncorrectOperationException("cannot modify " + this); }
  default void delete() { throw new IncorrectOperationException("cannot modify " + this); }
  default PsiElement replace(PsiElement newElement) { throw new IncorrectOperationException("cannot modify " + this); }
  default boolean isValid() { return true; }
  default ASTNode getNode() { return null; }
  default PsiElement getContext() { return getParent(); }
}
