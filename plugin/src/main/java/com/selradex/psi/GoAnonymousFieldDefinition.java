/*
 * Named Go PSI element that also exposes its declared Go type.
 */
package com.selradex.psi;

public interface GoAnonymousFieldDefinition extends GoNamedElement {
  GoType getType();
}
