/*
 * Three-part for header: init statement, condition expression and post statement.
 */
package com.selradex.psi;

public interface GoForClause extends GoCompositeElement {
  GoStatement getInitStatement();
  GoExpression getExpression();
  GoStatement getPostStatement();
}
