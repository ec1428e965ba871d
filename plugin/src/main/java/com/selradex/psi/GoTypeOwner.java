/*
 * Element whose Go type can be computed within a resolve state.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface GoTypeOwner extends PsiElement {
  GoType getGoType(ResolveState context);
}
