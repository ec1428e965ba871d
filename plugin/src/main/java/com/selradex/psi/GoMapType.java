/*
 * Map type, made of a key type and a value type.
 */
package com.selradex.psi;

public interface GoMapType extends GoType {
  GoType getKeyType();
  GoType getValueType();
}
