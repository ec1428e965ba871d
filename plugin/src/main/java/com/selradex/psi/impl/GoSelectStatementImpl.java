/*
 * Statement node adding nothing beyond the block and declaration lookups of GoStatementImpl.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoSelectStatementImpl extends GoStatementImpl implements GoSelectStatement {
  public GoSelectStatementImpl(IElementType type) { super(type); }
}
