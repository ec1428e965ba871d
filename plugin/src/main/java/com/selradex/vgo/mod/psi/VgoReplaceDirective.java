/*
 * A replace directive node; it collects the VgoReplacement nodes among its direct children.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * `replace replacement` or `replace ( replacement... )`.
 */
public class VgoReplaceDirective extends VgoCompositeElement {
  public VgoReplaceDirective(@NotNull IElementType type) {
    super(type);
  }

  public @NotNull List<VgoReplacement> getReplacementList() {
    List<VgoReplacement> result = new ArrayList<>();
    // Children of any other type are skipped, and source order is kept.
    for (var child : getChildren()) if (child instanceof VgoReplacement) result.add((VgoReplacement)child);
    return result;
  }
}
