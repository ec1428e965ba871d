/*
 * Var-or-const declaration fixed to GoConstSpec, adding no members.
 */
package com.selradex.psi;

public interface GoConstDeclaration extends GoVarOrConstDeclaration<GoConstSpec> {
}
