/*
 * PSI node grouping parameter names that share one type, which type lookup hands to each of those
 * names.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoParameterDeclarationImpl extends GoCompositeElementImpl implements GoParameterDeclaration {
  public GoParameterDeclarationImpl(IElementType type) { super(type); }

  @Override public List<GoParamDefinition> getParamDefinitionList() { return children(GoParamDefinition.class); }
  @Override public GoType getType() { return child(GoType.class); }
  /**
   * Variadic when the node holds a ... token, as in args ...string.
   */
  @Override public boolean isVariadic() { return token(GoTypes.TRIPLE_DOT) != null; }
}
