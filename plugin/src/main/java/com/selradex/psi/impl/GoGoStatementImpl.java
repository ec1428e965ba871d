/*
 * Go statement node with only the inherited statement behaviour.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoGoStatementImpl extends GoStatementImpl implements GoGoStatement {
  public GoGoStatementImpl(IElementType type) { super(type); }
}
