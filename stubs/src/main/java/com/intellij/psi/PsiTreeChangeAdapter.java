// Stand-in for the host (IntelliJ Platform): a tree change listener that ignores every change it does not override.
package com.intellij.psi;

public abstract class PsiTreeChangeAdapter implements PsiTreeChangeListener {
  @Override public void childAdded(PsiTreeChangeEvent event) {}

  @Override public void childRemoved(PsiTreeChangeEvent event) {}

  @Override public void childReplaced(PsiTreeChangeEvent event) {}

  @Override public void childMoved(PsiTreeChangeEvent event) {}
}
