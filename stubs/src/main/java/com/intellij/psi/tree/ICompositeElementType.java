// Stand-in for the host (IntelliJ Platform): an element type that creates its own tree node class.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

public interface ICompositeElementType {
  ASTNode createCompositeNode();
}
