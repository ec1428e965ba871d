/*
 * Named type parameter, linked to its type parameter node.
 */
package com.selradex.psi;

public interface GoTypeParamDefinition extends GoNamedElement {
  GoTypeParameter getTypeParameter();
}
