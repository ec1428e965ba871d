/*
 * Declaration node that gathers its GoTypeSpec children, so one declaration can group several type
 * specs.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoTypeDeclarationImpl extends GoCompositeElementImpl implements GoTypeDeclaration {
  public GoTypeDeclarationImpl(IElementType type) { super(type); }

  @Override public List<GoTypeSpec> getTypeSpecList() { return children(GoTypeSpec.class); }
}
