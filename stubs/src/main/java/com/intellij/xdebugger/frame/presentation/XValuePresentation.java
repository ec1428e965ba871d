// Stand-in for the host (IntelliJ Platform): how a value reads: parts given to a text renderer.
package com.intellij.xdebugger.frame.presentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XValuePresentation {
  public abstract void renderValue(@NotNull XValueTextRenderer renderer);

  public @Nullable String getType() {
    return null;
  }

  public interface XValueTextRenderer {
    void renderValue(@NotNull String value);

    void renderStringValue(@NotNull String value);

    void renderNumericValue(@NotNull String value);

    void renderSpecialSymbol(@NotNull String symbol);

    void renderComment(@NotNull String comment);

    void renderError(@NotNull String error);
  }
}
