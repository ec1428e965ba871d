/*
 * Function declaration node with only the behaviour shared with methods.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoFunctionDeclarationImpl extends GoFunctionOrMethodDeclarationImpl implements GoFunctionDeclaration {
  public GoFunctionDeclarationImpl(IElementType type) { super(type); }
}
