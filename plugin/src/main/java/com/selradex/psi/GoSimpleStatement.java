/*
 * Simple statement that may hold a short variable declaration.
 */
package com.selradex.psi;

public interface GoSimpleStatement extends GoStatement {
  GoShortVarDeclaration getShortVarDeclaration();
}
