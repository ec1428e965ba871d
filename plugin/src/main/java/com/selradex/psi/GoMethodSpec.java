/*
 * Interface member entry: a named signature owner that also exposes a type.
 */
package com.selradex.psi;

public interface GoMethodSpec extends GoNamedSignatureOwner {
  GoType getType();
}
