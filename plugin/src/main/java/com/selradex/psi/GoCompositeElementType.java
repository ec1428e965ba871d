/*
 * Element type for Go composite nodes that builds each node through a factory function given at
 * construction.
 */
package com.selradex.psi;

import com.selradex.GoLanguage;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a Go PSI node; it creates the node's implementation class.
 */
public class GoCompositeElementType extends IElementType implements ICompositeElementType {
  private final Function<IElementType, ? extends ASTNode> myFactory;

  public GoCompositeElementType(@NotNull String debugName, @NotNull Function<IElementType, ? extends ASTNode> factory) {
    super(debugName, GoLanguage.INSTANCE);
    myFactory = factory;
  }

  @Override
  public @NotNull ASTNode createCompositeNode() {
    // Passes this type itself to the factory, so one factory can serve many types and tag each
    // node with the type that made it.
    return myFactory.apply(this);
  }
}
