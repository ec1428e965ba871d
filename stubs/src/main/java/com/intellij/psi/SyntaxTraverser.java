// Stand-in for the host (IntelliJ Platform): a depth-first, pre-order walk over a PSI tree (leaves included), filtered.
package com.intellij.psi;

import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class SyntaxTraverser<T> {
  private final PsiElement myRoot;
  private final Predicate<PsiElement> myFilter;

  private SyntaxTraverser(PsiElement root, Predicate<PsiElement> filter) {
    myRoot = root;
    myFilter = filter;
  }

  public static @NotNull SyntaxTraverser<PsiElement> psiTraverser(@Nullable PsiElement root) { return new SyntaxTraverser<>(root, e -> true); }

  public @NotNull SyntaxTraverser<T> traverse() { return this; }

  @SuppressWarnings("unchecked")
  public <C> @NotNull SyntaxTraverser<C> filter(@NotNull Class<C> aClass) {
    return new SyntaxTraverser<>(myRoot, myFilter.and(aClass::isInstance));
  }

  @SuppressWarnings("unchecked")
  public @NotNull SyntaxTraverser<T> filter(@NotNull Condition<? super T> condition) {
    return new SyntaxTraverser<>(myRoot, myFilter.and(e -> condition.value((T)e)));
  }

  @SuppressWarnings("unchecked")
  public @NotNull List<T> toList() {
    List<T> result = new ArrayList<>();
    walk(myRoot, e -> result.add((T)e), false);
    return result;
  }

  @SuppressWarnings("unchecked")
  public @Nullable T first() {
    Object[] found = new Object[1];
    walk(myRoot, e -> found[0] = e, true);
    return (T)found[0];
  }

  private boolean walk(PsiElement e, Consumer<PsiElement> sink, boolean firstOnly) {
    if (e == null) return false;
    if (myFilter.test(e)) {
      sink.accept(e);
      if (firstOnly) return true;
    }
    for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (walk(c, sink, firstOnly)) return true;
    }
    return false;
  }
}
