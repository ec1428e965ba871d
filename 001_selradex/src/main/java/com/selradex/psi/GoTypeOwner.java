package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.Nullable;

public interface GoTypeOwner extends PsiElement {
  @Nullable GoType getGoType(@Nullable ResolveState context);
}
