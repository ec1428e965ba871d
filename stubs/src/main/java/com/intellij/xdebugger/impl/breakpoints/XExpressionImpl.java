// Stand-in for the host (IntelliJ Platform): an expression from its text.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.xdebugger.XExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XExpressionImpl implements XExpression {
  private final String myExpression;

  private XExpressionImpl(@NotNull String expression) {
    myExpression = expression;
  }

  public static @Nullable XExpressionImpl fromText(@Nullable String text) {
    return text != null ? new XExpressionImpl(text) : null;
  }

  @Override
  public @NotNull String getExpression() {
    return myExpression;
  }
}
