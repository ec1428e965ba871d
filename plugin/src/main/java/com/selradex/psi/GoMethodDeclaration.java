/*
 * Method declaration: a function-or-method declaration plus its receiver.
 */
package com.selradex.psi;

public interface GoMethodDeclaration extends GoFunctionOrMethodDeclaration {
  GoReceiver getReceiver();
}
