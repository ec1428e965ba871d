// Stand-in for the host (IntelliJ Platform): a tree change listener that ignores every change it does not override.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiTreeChangeAdapter implements PsiTreeChangeListener {
  @Override public void childAdded(@NotNull PsiTreeChangeEvent event) {}

  @Override public void childRemoved(@NotNull PsiTreeChangeEvent event) {}

  @Override public void childReplaced(@NotNull PsiTreeChangeEvent event) {}

  @Override public void childMoved(@NotNull PsiTreeChangeEvent event) {}
}
