/*
 * Var declaration whose specs are var specs.
 */
package com.selradex.psi;

public interface GoVarDeclaration extends GoVarOrConstDeclaration<GoVarSpec> {
}
