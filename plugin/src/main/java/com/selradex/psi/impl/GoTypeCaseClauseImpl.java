/*
 * Composite node with no accessors of its own beyond GoCompositeElementImpl.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoTypeCaseClauseImpl extends GoCompositeElementImpl implements GoTypeCaseClause {
  public GoTypeCaseClauseImpl(IElementType type) { super(type); }
}
