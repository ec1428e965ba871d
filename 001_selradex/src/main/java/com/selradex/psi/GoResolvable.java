package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoResolvable extends PsiElement {
  @Nullable PsiElement resolve();
}
