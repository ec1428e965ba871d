/*
 * Signature result: either a single type or a parameter list.
 */
package com.selradex.psi;

public interface GoResult extends GoCompositeElement {
  GoType getType();
  GoParameters getParameters();
}
