// Stand-in for the host (IntelliJ Platform): a value shown as plain text with its type.
package com.intellij.xdebugger.frame.presentation;

public class XRegularValuePresentation extends XValuePresentation {
  private final String myValue;
  private final String myType;

  public XRegularValuePresentation(String value, String type) {
    myValue = value;
    myType = type;
  }

  @Override public void renderValue(XValueTextRenderer renderer) { renderer.renderValue(myValue); }
  @Override public String getType() { return myType; }
}
