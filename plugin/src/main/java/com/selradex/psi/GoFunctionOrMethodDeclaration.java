/*
 * Shared shape of top-level functions and methods: type parameters and body block.
 */
package com.selradex.psi;

public interface GoFunctionOrMethodDeclaration extends GoTopLevelDeclaration, GoNamedSignatureOwner {
  GoTypeParameters getTypeParameters();
  GoBlock getBlock();
}
