/*
 * Named node for one parameter name; its type comes from the enclosing parameter declaration.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoParamDefinitionImpl extends GoNamedElementImpl implements GoParamDefinition {
  public GoParamDefinitionImpl(IElementType type) { super(type); }
}
