/*
 * Node grouping its GoTypeParamDefinition children with one GoType child, so several names share a
 * single type, as in K, V any.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoTypeParameterDeclarationImpl extends GoCompositeElementImpl implements GoTypeParameterDeclaration {
  public GoTypeParameterDeclarationImpl(IElementType type) { super(type); }

  @Override public List<GoTypeParamDefinition> getTypeParamDefinitionList() { return children(GoTypeParamDefinition.class); }
  @Override public GoType getType() { return child(GoType.class); }
}
