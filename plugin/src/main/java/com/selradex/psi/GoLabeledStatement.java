/*
 * Labeled statement, wrapping the statement that follows its label.
 */
package com.selradex.psi;

public interface GoLabeledStatement extends GoStatement {
  GoStatement getStatement();
}
