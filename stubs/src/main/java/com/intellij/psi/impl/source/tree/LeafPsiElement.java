// Stand-in for the host (IntelliJ Platform): an ordinary token leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class LeafPsiElement extends LeafElement {
  public LeafPsiElement(@NotNull IElementType type, @NotNull CharSequence text) { super(type, text); }
}
