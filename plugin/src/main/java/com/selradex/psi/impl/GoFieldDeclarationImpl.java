/*
 * Struct field line node read from direct children: the named field definitions in source order,
 * the embedded field definition or null, and the first type child or null.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoFieldDeclarationImpl extends GoCompositeElementImpl implements GoFieldDeclaration {
  public GoFieldDeclarationImpl(IElementType type) { super(type); }

  @Override public List<GoFieldDefinition> getFieldDefinitionList() { return children(GoFieldDefinition.class); }
  @Override public GoAnonymousFieldDefinition getAnonymousFieldDefinition() { return child(GoAnonymousFieldDefinition.class); }
  @Override public GoType getType() { return child(GoType.class); }
}
