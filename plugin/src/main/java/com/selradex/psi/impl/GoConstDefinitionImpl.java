/*
 * Constant definition node with only the inherited named-element behaviour.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoConstDefinitionImpl extends GoNamedElementImpl implements GoConstDefinition {
  public GoConstDefinitionImpl(IElementType type) { super(type); }
}
