// Stand-in for the host (IntelliJ Platform): an element that has a name.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiNamedElement extends PsiElement {
  @Nullable String getName();
}
