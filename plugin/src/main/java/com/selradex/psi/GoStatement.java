/*
 * Common statement view exposing a nested block and const, var or type declarations.
 */
package com.selradex.psi;

public interface GoStatement extends GoCompositeElement {
  GoBlock getBlock();
  GoConstDeclaration getConstDeclaration();
  GoVarDeclaration getVarDeclaration();
  GoTypeDeclaration getTypeDeclaration();
}
