/*
 * Else statement node with only the inherited statement behaviour.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoElseStatementImpl extends GoStatementImpl implements GoElseStatement {
  public GoElseStatementImpl(IElementType type) { super(type); }
}
