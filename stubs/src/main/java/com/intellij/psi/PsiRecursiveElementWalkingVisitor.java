// Stand-in for the host (IntelliJ Platform): a visitor that walks all elements below the one it is given, leaves included.
package com.intellij.psi;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  private boolean myStopped;

  @Override public void visitElement(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null && !myStopped; child = child.getNextSibling()) {
      child.accept(this);
    }
  }

  public void stopWalking() { myStopped = true; }
}
