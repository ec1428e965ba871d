// Stand-in for the host (IntelliJ Platform): a value shown as plain text with its type.
package com.intellij.xdebugger.frame.presentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XRegularValuePresentation extends XValuePresentation {
  private final String myValue;
  private final String myType;

  public XRegularValuePresentation(@NotNull String value, @Nullable String type) {
    myValue = value;
    myType = type;
  }

  @Override
  public void renderValue(@NotNull XValueTextRenderer renderer) {
    renderer.renderValue(myValue);
  }

  @Override
  public @Nullable String getType() {
    return myType;
  }
}
