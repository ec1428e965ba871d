// Stand-in for the host (IntelliJ Platform): how a value reads: parts given to a text renderer.
package com.intellij.xdebugger.frame.presentation;

public abstract class XValuePresentation {
  public abstract void renderValue(XValueTextRenderer renderer);
  public String getType() { return null; }

  public interface XValueTextRenderer {
    void renderValue(String value);
    void renderStringValue(String value);
    void renderNumericValue(String value);
    void renderSpecialSymbol(String symbol);
    void renderComment(String comment);
    void renderError(String error);
  }
}
