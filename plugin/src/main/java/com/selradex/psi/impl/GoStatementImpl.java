/*
 * Base node for statements in which each accessor looks up one child of a given class, so every
 * subclass inherits the block and the const, var and type declaration lookups whether or not its
 * syntax contains them.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoVarDeclaration;
import com.intellij.psi.tree.IElementType;

public class GoStatementImpl extends GoCompositeElementImpl implements GoStatement {
  public GoStatementImpl(IElementType type) { super(type); }

  @Override public GoBlock getBlock() { return child(GoBlock.class); }
  @Override public GoConstDeclaration getConstDeclaration() { return child(GoConstDeclaration.class); }
  @Override public GoVarDeclaration getVarDeclaration() { return child(GoVarDeclaration.class); }
  @Override public GoTypeDeclaration getTypeDeclaration() { return child(GoTypeDeclaration.class); }
}
