/*
 * PSI node for one import declaration, exposing the import specs it holds through the inherited
 * children lookup.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoImportDeclarationImpl extends GoCompositeElementImpl implements GoImportDeclaration {
  public GoImportDeclarationImpl(IElementType type) { super(type); }

  @Override public List<GoImportSpec> getImportSpecList() { return children(GoImportSpec.class); }
}
