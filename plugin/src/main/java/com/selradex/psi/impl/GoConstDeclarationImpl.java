/*
 * Const declaration node whose specs are its direct const spec children, in source order; the list
 * is empty when there are none.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoConstDeclarationImpl extends GoCompositeElementImpl implements GoConstDeclaration {
  public GoConstDeclarationImpl(IElementType type) { super(type); }

  @Override public List<GoConstSpec> getSpecList() { return children(GoConstSpec.class); }
}
