/*
 * Struct field definition node with only the inherited named-element behaviour.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoFieldDefinitionImpl extends GoNamedElementImpl implements GoFieldDefinition {
  public GoFieldDefinitionImpl(IElementType type) { super(type); }
}
