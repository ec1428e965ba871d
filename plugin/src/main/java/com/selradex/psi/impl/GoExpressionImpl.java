/*
 * Base for expression nodes: computing the type, unwrapping parentheses and computing the value
 * all delegate to GoPsiImplUtil, so every expression subclass shares the same logic unless it
 * overrides these methods.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.util.Value;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;

public abstract class GoExpressionImpl extends GoCompositeElementImpl implements GoExpression {
  protected GoExpressionImpl(IElementType type) { super(type); }

  @Override public GoType getGoType(ResolveState context) { return GoPsiImplUtil.getGoType(this, context); }
  @Override public GoExpression unwrapParentheses() { return GoPsiImplUtil.unwrapParentheses(this); }
  @Override public Value<?> getValue() { return GoPsiImplUtil.getValue(this); }
}
