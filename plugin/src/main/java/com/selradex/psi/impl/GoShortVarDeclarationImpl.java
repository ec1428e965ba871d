/*
 * Var-spec node with no members of its own; names, type and expressions come from GoVarSpecImpl.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoShortVarDeclarationImpl extends GoVarSpecImpl implements GoShortVarDeclaration {
  public GoShortVarDeclarationImpl(IElementType type) { super(type); }
}
