// Stand-in for the host (IntelliJ Platform): told of changes in the PSI trees of a project.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface PsiTreeChangeListener extends EventListener {
  void childAdded(@NotNull PsiTreeChangeEvent event);

  void childRemoved(@NotNull PsiTreeChangeEvent event);

  void childReplaced(@NotNull PsiTreeChangeEvent event);

  void childMoved(@NotNull PsiTreeChangeEvent event);
}
