/*
 * Named type spec, with its spec type and an alias flag.
 */
package com.selradex.psi;

public interface GoTypeSpec extends GoNamedElement {
  GoSpecType getSpecType();
  boolean isTypeAlias();
}
