/*
 * Plain function declaration, the receiverless form of function-or-method declarations.
 */
package com.selradex.psi;

public interface GoFunctionDeclaration extends GoFunctionOrMethodDeclaration {
}
