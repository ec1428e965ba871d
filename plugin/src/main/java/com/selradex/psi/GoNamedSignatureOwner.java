/*
 * Named element that also owns a signature, as functions and methods do.
 */
package com.selradex.psi;

public interface GoNamedSignatureOwner extends GoNamedElement, GoSignatureOwner {
}
