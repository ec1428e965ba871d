/*
 * PSI node whose only accessor returns the GoElement children found by the inherited children
 * lookup.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoLiteralValueImpl extends GoCompositeElementImpl implements GoLiteralValue {
  public GoLiteralValueImpl(IElementType type) { super(type); }

  @Override public List<GoElement> getElementList() { return children(GoElement.class); }
}
