/*
 * Function signature: parameters, result and a shortcut to the result type.
 */
package com.selradex.psi;

public interface GoSignature extends GoCompositeElement {
  GoParameters getParameters();
  GoResult getResult();
  GoType getResultType();
}
