/*
 * Go statement subtype adding no members beyond those it inherits.
 */
package com.selradex.psi;

public interface GoAssignmentStatement extends GoStatement {
}
