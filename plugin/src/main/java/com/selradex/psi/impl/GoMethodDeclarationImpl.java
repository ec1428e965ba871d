/*
 * Method declaration node: a function or method declaration that also exposes the receiver, whose
 * type names the method's owner.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoMethodDeclarationImpl extends GoFunctionOrMethodDeclarationImpl implements GoMethodDeclaration {
  public GoMethodDeclarationImpl(IElementType type) { super(type); }

  @Override public GoReceiver getReceiver() { return child(GoReceiver.class); }
}
