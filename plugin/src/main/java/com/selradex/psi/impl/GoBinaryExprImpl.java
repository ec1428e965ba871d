/*
 * Binary expression node that reads its operands by position among the direct expression children,
 * and reads its operator from the sibling after the left operand.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Objects;

public class GoBinaryExprImpl extends GoExpressionImpl implements GoBinaryExpr {
  public GoBinaryExprImpl(IElementType type) { super(type); }

  /**
   * Throws when there is no expression child at all.
   */
  @Override public GoExpression getLeft() { return children(GoExpression.class).get(0); }
  /**
   * Null rather than an exception when there are fewer than two expression children.
   */
  @Override public GoExpression getRight() { return ContainerUtil.getOrElse(children(GoExpression.class), 1, null); }
  /**
   * In a + b the first sibling past a that isn't whitespace or a comment is the + token; if there
   * is none, the call throws.
   */
  @Override public PsiElement getOperator() { return Objects.requireNonNull(PsiTreeUtil.skipWhitespacesAndCommentsForward(getLeft())); }
}
