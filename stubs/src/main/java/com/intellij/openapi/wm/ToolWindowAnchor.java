// Stand-in for the host (IntelliJ Platform): where a tool window sits.
package com.intellij.openapi.wm;

public final class ToolWindowAnchor {
  public static final ToolWindowAnchor LEFT = new ToolWindowAnchor();
}
