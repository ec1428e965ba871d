/*
 * Type node for a map type, exposing its key and value types.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.tree.IElementType;

public class GoMapTypeImpl extends GoTypeImpl implements GoMapType {
  public GoMapTypeImpl(IElementType type) { super(type); }

  @Override public GoType getKeyType() { return child(GoType.class); }
  /**
   * The value type is the type found after the ] token, so map[string]int gives int here while the
   * key type is string.
   */
  @Override public GoType getValueType() { return childAfter(GoTypes.RBRACK, GoType.class); }
}
