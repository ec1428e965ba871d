/*
 * Common base of switch statements, exposing the optional init statement.
 */
package com.selradex.psi;

public interface GoSwitchStatement extends GoStatement {
  GoStatement getInitStatement();
}
