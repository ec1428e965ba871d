/*
 * Case clause of a type switch, with no extra accessors.
 */
package com.selradex.psi;

public interface GoTypeCaseClause extends GoCompositeElement {
}
