/*
 * Block node with no accessors of its own beyond the composite base.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoBlockImpl extends GoCompositeElementImpl implements GoBlock {
  public GoBlockImpl(IElementType type) { super(type); }
}
