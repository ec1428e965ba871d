/*
 * Short variable declaration, treated as a var spec with no additions.
 */
package com.selradex.psi;

public interface GoShortVarDeclaration extends GoVarSpec {
}
