/*
 * Go statement node, a marker type with no extra accessors.
 */
package com.selradex.psi;

public interface GoGoStatement extends GoStatement {
}
