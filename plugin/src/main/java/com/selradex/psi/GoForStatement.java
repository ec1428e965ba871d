/*
 * For loop whose header is a clause, a range clause or a bare condition.
 */
package com.selradex.psi;

public interface GoForStatement extends GoStatement {
  GoForClause getForClause();
  GoExpression getExpression();
  GoRangeClause getRangeClause();
}
