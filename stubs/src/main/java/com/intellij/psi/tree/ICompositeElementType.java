// Stand-in for the host (IntelliJ Platform): an element type that creates its own tree node class.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public interface ICompositeElementType {
  @NotNull ASTNode createCompositeNode();
}
