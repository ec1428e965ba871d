/*
 * Any element that carries a signature, whether named or not.
 */
package com.selradex.psi;

public interface GoSignatureOwner extends GoCompositeElement {
  GoSignature getSignature();
}
