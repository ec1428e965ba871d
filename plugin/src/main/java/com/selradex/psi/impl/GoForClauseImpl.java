/*
 * For-loop header node that finds its init, condition and post parts by counting semicolon tokens
 * among its direct children.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class GoForClauseImpl extends GoCompositeElementImpl implements GoForClause {
  public GoForClauseImpl(IElementType type) { super(type); }

  @Override public GoStatement getInitStatement() { return part(0, GoStatement.class); }
  @Override public GoExpression getExpression() { return part(1, GoExpression.class); }
  @Override public GoStatement getPostStatement() { return part(2, GoStatement.class); }

  /** The child of the class in the given part of {@code init; cond; post}. */
  private <T> T part(int index, Class<T> aClass) {
    // For i := 0; i < n; i++ the statement before the first semicolon is part 0, the expression
    // between the two is part 1, and the statement after the second is part 2; a part left empty
    // yields null.
    int semicolons = 0;
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      // Semicolons only advance the count and are never matched, so one is never returned as a
      // part.
      if (e.getNode().getElementType() == GoTypes.SEMICOLON) semicolons++;
      else if (semicolons == index && aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }
}
