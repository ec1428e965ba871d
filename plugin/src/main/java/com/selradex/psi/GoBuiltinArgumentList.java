/*
 * Argument list that also carries a type alongside its expressions.
 */
package com.selradex.psi;

public interface GoBuiltinArgumentList extends GoArgumentList {
  GoType getType();
}
