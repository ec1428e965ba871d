/*
 * Select statement node, a marker type with no extra accessors.
 */
package com.selradex.psi;

public interface GoSelectStatement extends GoStatement {
}
