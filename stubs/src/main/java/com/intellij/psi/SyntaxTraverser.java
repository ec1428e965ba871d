// Stand-in for the host (IntelliJ Platform): a depth-first, pre-order walk over a PSI tree (leaves included), filtered.
package com.intellij.psi;

import com.intellij.openapi.util.Condition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class SyntaxTraverser<T> {
  private final PsiElement myRoot;
  private final Predicate<PsiElement> myFilter;

  private SyntaxTraverser(PsiElement root, Predicate<PsiElement> filter) {
    myRoot = root;
    myFilter = filter;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) { return new SyntaxTraverser<>(root, e -> true); }

  /**
   * Returns the traverser itself, where the platform returns a JBIterable of the walked elements.
   */
  public SyntaxTraverser<T> traverse() { return this; }

  public <C> SyntaxTraverser<C> filter(Class<C> aClass) { return new SyntaxTraverser<>(myRoot, myFilter.and(aClass::isInstance)); }

  @SuppressWarnings("unchecked")
  public SyntaxTraverser<T> filter(Condition<? super T> condition) { return new SyntaxTraverser<>(myRoot, myFilter.and(e -> condition.value((T)e))); }

  public List<T> toList() { return walk(myRoot, new ArrayList<>(), false); }

  public T first() {
    List<T> found = walk(myRoot, new ArrayList<>(), true);
    return found.isEmpty() ? null : found.get(0);
  }

  @SuppressWarnings("unchecked")
  private List<T> walk(PsiElement e, List<T> sink, boolean firstOnly) {
    if (e == null) return sink;
    if (myFilter.test(e)) sink.add((T)e);
    for (PsiElement c = e.getFirstChild(); c != null && !(firstOnly && !sink.isEmpty()); c = c.getNextSibling()) walk(c, sink, firstOnly);
    return sink;
  }
}
