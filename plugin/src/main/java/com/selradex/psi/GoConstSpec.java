/*
 * Const spec view: a var-or-const spec whose definitions are constant definitions.
 */
package com.selradex.psi;

public interface GoConstSpec extends GoVarOrConstSpec<GoConstDefinition> {
}
