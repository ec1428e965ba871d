// Stand-in for the host (IntelliJ Platform): a tree node that receives a value's presentation.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import javax.swing.Icon;

public interface XValueNode {
  void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren);
  boolean isObsolete();
}
