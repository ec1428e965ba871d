// Stand-in for the host (IntelliJ Platform): a node of a parsed tree that is at once its AST node and its PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode, PsiElement {
  private final IElementType myType;
  CompositeElement myParent;
  int myIndex;

  protected TreeElement(IElementType type) { myType = type; }

  @Override public IElementType getElementType() { return myType; }
  @Override public ASTNode getNode() { return this; }
  @Override public PsiElement getPsi() { return this; }
  @Override public Language getLanguage() { return myType.getLanguage(); }
  @Override public PsiElement getParent() { return myParent; }
  @Override public PsiElement getNextSibling() { return sibling(1); }
  @Override public PsiElement getPrevSibling() { return sibling(-1); }
  /**
   * Always null in this stub, even when such a child exists; the platform returns the first child
   * of that type.
   */
  @Override public ASTNode findChildByType(IElementType type) { return null; }
  @Override public abstract String getText();
  @Override public int getTextLength() { return getText().length(); }
  @Override public int getTextOffset() { return getStartOffset(); }
  @Override public boolean textMatches(CharSequence text) { return getText().contentEquals(text); }
  @Override public boolean isValid() { return getContainingFile() != null; }
  @Override public PsiElement copy() { return copyTree(); }
  @Override public String toString() { return getClass().getSimpleName() + "(" + myType + ")"; }

  private TreeElement sibling(int delta) {
    int i = myIndex + delta;
    return myParent != null && i >= 0 && i < myParent.myChildren.size() ? myParent.myChildren.get(i) : null;
  }

  public int getStartOffset() { return myParent == null ? 0 : myParent.getStartOffset() + myParent.offsetOf(myIndex); }

  @Override public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override public PsiFile getContainingFile() {
    TreeElement e = this;
    while (e.myParent != null) e = e.myParent;
    return e instanceof PsiFile f ? f : null;
  }

  @Override public Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new IncorrectOperationException("element not in a file: " + this);
    return file.getProject();
  }

  abstract TreeElement copyTree();

  @Override public void delete() {
    if (myParent == null) throw new IncorrectOperationException("cannot delete a root " + this);
    myParent.removeChild(this);
  }

  @Override public PsiElement replace(PsiElement newElement) {
    if (myParent == null) throw new IncorrectOperationException("cannot replace a root " + this);
    return myParent.replaceChild(this, newElement);
  }
}
