/*
 * Var spec whose definitions are variable definitions.
 */
package com.selradex.psi;

public interface GoVarSpec extends GoVarOrConstSpec<GoVarDefinition> {
}
