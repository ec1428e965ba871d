/*
 * Assignment statement node, adding nothing to the inherited statement behaviour.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoAssignmentStatementImpl extends GoStatementImpl implements GoAssignmentStatement {
  public GoAssignmentStatementImpl(IElementType type) { super(type); }
}
