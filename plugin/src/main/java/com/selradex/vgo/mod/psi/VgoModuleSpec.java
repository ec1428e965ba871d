package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * A module path (maybe quoted) with its version, and the comment that ends its line (e.g. `// indirect`).
 */
public class VgoModuleSpec extends VgoCompositeElement {
  public VgoModuleSpec(@NotNull IElementType type) {
    super(type);
  }

  public @NotNull PsiElement getIdentifier() {
    return getFirstChild();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) ((VgoVisitor)visitor).visitModuleSpec(this);
    else super.accept(visitor);
  }
}
