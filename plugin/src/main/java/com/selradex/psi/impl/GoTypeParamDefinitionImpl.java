/*
 * Named node for one type parameter name; its GoTypeParameter is computed by GoPsiImplUtil rather
 * than read from a child.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoTypeParamDefinitionImpl extends GoNamedElementImpl implements GoTypeParamDefinition {
  public GoTypeParamDefinitionImpl(IElementType type) { super(type); }

  @Override public GoTypeParameter getTypeParameter() { return GoPsiImplUtil.getTypeParameter(this); }
}
