/*
 * Declaration node that gathers its GoVarSpec children as a list, so one declaration can group
 * several specs.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoVarDeclarationImpl extends GoCompositeElementImpl implements GoVarDeclaration {
  public GoVarDeclarationImpl(IElementType type) { super(type); }

  @Override public List<GoVarSpec> getSpecList() { return children(GoVarSpec.class); }
}
