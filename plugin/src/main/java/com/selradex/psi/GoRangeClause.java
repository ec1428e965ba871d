/*
 * Range clause treated as a var spec, plus the ranged-over expression.
 */
package com.selradex.psi;

public interface GoRangeClause extends GoVarSpec {
  GoExpression getRangeExpression();
}
