/*
 * Type node exposing its GoFieldDeclaration children as a list, one entry per field declaration.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoStructTypeImpl extends GoTypeImpl implements GoStructType {
  public GoStructTypeImpl(IElementType type) { super(type); }

  @Override public List<GoFieldDeclaration> getFieldDeclarationList() { return children(GoFieldDeclaration.class); }
}
