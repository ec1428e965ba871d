/*
 * Parenthesized type, wrapping the inner type it encloses.
 */
package com.selradex.psi;

public interface GoParType extends GoType {
  GoType getType();
}
