/*
 * Named node whose only added accessor returns its GoType child, found by class.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoReceiverImpl extends GoNamedElementImpl implements GoReceiver {
  public GoReceiverImpl(IElementType type) { super(type); }

  @Override public GoType getType() { return child(GoType.class); }
}
