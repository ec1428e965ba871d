/*
 * PSI node grouping import declarations; its one accessor returns the GoImportDeclaration children
 * through the inherited children lookup.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoImportListImpl extends GoCompositeElementImpl implements GoImportList {
  public GoImportListImpl(IElementType type) { super(type); }

  @Override public List<GoImportDeclaration> getImportDeclarationList() { return children(GoImportDeclaration.class); }
}
