/*
 * Pointer type, wrapping the type it points to.
 */
package com.selradex.psi;

public interface GoPointerType extends GoType {
  GoType getType();
}
