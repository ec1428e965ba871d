/*
 * Common named supertype of variable and constant definitions.
 */
package com.selradex.psi;

public interface GoVarOrConstDefinition extends GoNamedElement {
}
