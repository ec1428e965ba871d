// Stand-in for the host (IntelliJ Platform): a whitespace leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PsiWhiteSpaceImpl extends LeafPsiElement implements PsiWhiteSpace {
  public PsiWhiteSpaceImpl(@NotNull IElementType type, @NotNull CharSequence text) { super(type, text); }

  @Override public void accept(@NotNull PsiElementVisitor visitor) { visitor.visitWhiteSpace(this); }
}
