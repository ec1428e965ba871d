/*
 * Go expression pairing a reference expression with a builtin argument list.
 */
package com.selradex.psi;

public interface GoBuiltinCallExpr extends GoExpression {
  GoReferenceExpression getExpression();
  GoBuiltinArgumentList getBuiltinArgumentList();
}
