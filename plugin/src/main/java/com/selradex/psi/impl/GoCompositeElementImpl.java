/*
 * Base for Go composite PSI nodes; it gives subclasses typed lookups over their direct children,
 * and every accessor in the impl classes here is built on these lookups.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoCompositeElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GoCompositeElementImpl extends CompositeElement implements GoCompositeElement {
  public GoCompositeElementImpl(IElementType type) { super(type); }

  /**
   * Scans direct children in source order and returns the first instance of the class, or null;
   * deeper descendants are never examined.
   */
  protected <T> T child(Class<T> aClass) {
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /**
   * Throws NullPointerException instead of returning null when no such child exists.
   */
  protected <T> T notNullChild(Class<T> aClass) { return Objects.requireNonNull(child(aClass)); }

  /**
   * Collects every matching direct child, in order, into a new list; the list is empty when
   * nothing matches.
   */
  protected <T> List<T> children(Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      if (aClass.isInstance(e)) result.add(aClass.cast(e));
    }
    return result;
  }

  protected PsiElement token(IElementType type) {
    // Finds a direct child node by element type and returns its PSI, or null when the node is
    // absent.
    ASTNode node = findChildByType(type);
    return node != null ? node.getPsi() : null;
  }

  /** The first child of the class after the token; null when the token is missing. */
  protected <T> T childAfter(IElementType type, Class<T> aClass) {
    PsiElement e = token(type);
    // Starting at the token's next sibling keeps the token itself, and anything before it, out of
    // the match.
    for (e = e != null ? e.getNextSibling() : null; e != null; e = e.getNextSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }
}
