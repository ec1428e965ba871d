/*
 * Shared base of function and method declaration nodes; the signature, type parameters and body
 * are found among direct children, each is null when absent, and a declaration with no body has no
 * block.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeParameters;
import com.intellij.psi.tree.IElementType;

public abstract class GoFunctionOrMethodDeclarationImpl extends GoNamedElementImpl implements GoFunctionOrMethodDeclaration {
  protected GoFunctionOrMethodDeclarationImpl(IElementType type) { super(type); }

  @Override public GoSignature getSignature() { return child(GoSignature.class); }
  @Override public GoTypeParameters getTypeParameters() { return child(GoTypeParameters.class); }
  @Override public GoBlock getBlock() { return child(GoBlock.class); }
}
