/*
 * Var-or-const definition subtype that adds no members of its own.
 */
package com.selradex.psi;

public interface GoConstDefinition extends GoVarOrConstDefinition {
}
