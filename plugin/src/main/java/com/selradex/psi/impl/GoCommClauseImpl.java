/*
 * Communication clause node with no accessors beyond the composite base.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoCommClauseImpl extends GoCompositeElementImpl implements GoCommClause {
  public GoCommClauseImpl(IElementType type) { super(type); }
}
