/*
 * Type node for an interface type; its one accessor lists the method specs found among its
 * children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public class GoInterfaceTypeImpl extends GoTypeImpl implements GoInterfaceType {
  public GoInterfaceTypeImpl(IElementType type) { super(type); }

  @Override public List<GoMethodSpec> getMethodSpecList() { return children(GoMethodSpec.class); }
}
