/*
 * Named struct field definition, carrying only the named-element contract.
 */
package com.selradex.psi;

public interface GoFieldDefinition extends GoNamedElement {
}
