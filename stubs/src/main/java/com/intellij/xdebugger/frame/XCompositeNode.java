// Stand-in for the host (IntelliJ Platform): a tree node that receives children.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public interface XCompositeNode {
  void addChildren(@NotNull XValueChildrenList children, boolean last);

  void setErrorMessage(@NotNull String errorMessage);

  default boolean isObsolete() {
    return false;
  }
}
