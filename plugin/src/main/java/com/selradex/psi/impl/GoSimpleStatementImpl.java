/*
 * Statement node that adds a lookup of its short-variable-declaration child through the inherited
 * child helper.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoSimpleStatementImpl extends GoStatementImpl implements GoSimpleStatement {
  public GoSimpleStatementImpl(IElementType type) { super(type); }

  @Override public GoShortVarDeclaration getShortVarDeclaration() { return child(GoShortVarDeclaration.class); }
}
