/*
 * Composite Go PSI element that declares no members of its own.
 */
package com.selradex.psi;

public interface GoCommClause extends GoCompositeElement {
}
