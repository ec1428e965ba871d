/*
 * A replacement node: the first child is the source spec, and the last child is the target spec
 * when there is one.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * `source [version] => target [version]`.
 */
public class VgoReplacement extends VgoCompositeElement {
  public VgoReplacement(@NotNull IElementType type) {
    super(type);
  }

  public @NotNull VgoModuleSpec getSource() {
    return (VgoModuleSpec)getFirstChild();
  }

  /** Null when the replacement stops after `=>`. */
  public @Nullable VgoModuleSpec getTarget() {
    PsiElement last = getLastChild();
    // Trailing comments have already been moved into the target spec, so a comment never ends this
    // node. The first-child check keeps a lone spec, which is both first and last, from being
    // taken as its own target.
    return last instanceof VgoModuleSpec && last != getFirstChild() ? (VgoModuleSpec)last : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) ((VgoVisitor)visitor).visitReplacement(this);
    else super.accept(visitor);
  }
}
