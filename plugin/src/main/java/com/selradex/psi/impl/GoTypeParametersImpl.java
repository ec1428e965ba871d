/*
 * Node for a type parameter list that exposes its declaration children; each declaration in turn
 * holds names and one type.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoTypeParametersImpl extends GoCompositeElementImpl implements GoTypeParameters {
  public GoTypeParametersImpl(IElementType type) { super(type); }

  @Override public List<GoTypeParameterDeclaration> getTypeParameterDeclarationList() { return children(GoTypeParameterDeclaration.class); }
}
