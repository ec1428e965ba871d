/*
 * PSI node for a parameter list, whose only accessor returns its parameter declarations via the
 * children lookup.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoParametersImpl extends GoCompositeElementImpl implements GoParameters {
  public GoParametersImpl(IElementType type) { super(type); }

  @Override public List<GoParameterDeclaration> getParameterDeclarationList() { return children(GoParameterDeclaration.class); }
}
