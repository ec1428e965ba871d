// Stand-in for the host (IntelliJ Platform): an expression typed by the user (a watch, a breakpoint condition).
package com.intellij.xdebugger;

public interface XExpression {
  String getExpression();
}
