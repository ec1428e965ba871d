package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A go.mod node (directives other than require and replace are plain ones).
 */
public class VgoCompositeElement extends CompositeElement {
  public VgoCompositeElement(@NotNull IElementType type) {
    super(type);
  }

  void bindTrailingComments() {
    List<TreeElement> children = bindTrailingComments(this);
    rawRemoveAllChildren();
    children.forEach(this::rawAddChild);
  }

  /**
   * The parser leaves the comments that end a line outside the nodes before them. A comment after a module spec
   * on its line (the spec may end a directive or a replacement) belongs to that spec: it moves into it with the
   * blanks before it. Gives the children that stay.
   */
  static @NotNull List<TreeElement> bindTrailingComments(@NotNull CompositeElement parent) {
    List<TreeElement> kept = new ArrayList<>();
    for (PsiElement child : parent.getChildren()) {
      if (child instanceof VgoCompositeElement) ((VgoCompositeElement)child).bindTrailingComments();
      int k = kept.size() - 1;
      while (child instanceof PsiComment && k >= 0 && kept.get(k) instanceof PsiWhiteSpace && !kept.get(k).textContains('\n')) k--;
      VgoModuleSpec spec = null;
      for (PsiElement e = child instanceof PsiComment && k >= 0 ? kept.get(k) : null; e instanceof CompositeElement; e = e.getLastChild()) {
        if (e instanceof VgoModuleSpec) spec = (VgoModuleSpec)e;
      }
      if (spec == null) {
        kept.add((TreeElement)child);
        continue;
      }
      List<TreeElement> moved = kept.subList(k + 1, kept.size());
      moved.forEach(spec::rawAddChild);
      moved.clear();
      spec.rawAddChild((TreeElement)child);
    }
    return kept;
  }
}
