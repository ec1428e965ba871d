/*
 * Type parameter used as a type, adding no accessors.
 */
package com.selradex.psi;

public interface GoTypeParameter extends GoType {
}
