/*
 * A require directive node; the one-line form and the block form differ by whether a
 * left-parenthesis token is among its direct children.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * `require spec` or `require ( spec... )`.
 */
public class VgoRequireDirective extends VgoCompositeElement {
  public VgoRequireDirective(@NotNull IElementType type) {
    super(type);
  }

  /** Null for the one-line form. */
  public @Nullable PsiElement getLparen() {
    // Only direct children are searched.
    ASTNode lparen = findChildByType(VgoTypes.LPAREN);
    return lparen != null ? lparen.getPsi() : null;
  }
}
