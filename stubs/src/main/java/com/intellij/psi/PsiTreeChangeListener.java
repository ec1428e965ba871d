// Stand-in for the host (IntelliJ Platform): told of changes in the PSI trees of a project.
package com.intellij.psi;

import java.util.EventListener;

public interface PsiTreeChangeListener extends EventListener {
  void childAdded(PsiTreeChangeEvent event);

  void childRemoved(PsiTreeChangeEvent event);

  void childReplaced(PsiTreeChangeEvent event);

  void childMoved(PsiTreeChangeEvent event);
}
