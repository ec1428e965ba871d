/*
 * Variable definition that can look up its associated expression.
 */
package com.selradex.psi;

public interface GoVarDefinition extends GoVarOrConstDefinition {
  GoExpression findExpression();
}
