// Stand-in for the host (IntelliJ Platform): walks over PSI trees (parents stop at the file).
package com.intellij.psi.util;

import com.intellij.psi.*;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class PsiTreeUtil {
  @Contract("null, _ -> null")
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  @SafeVarargs
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    for (PsiElement e = element != null && !(element instanceof PsiFile) ? element.getParent() : null; e != null; e = e.getParent()) {
      for (Class<? extends T> c : classes) if (c.isInstance(e)) return c.cast(e);
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    return getParentOfType(element, aClass, strict, PsiFile.class);
  }

  @SafeVarargs
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict,
                                                                   Class<? extends PsiElement> @NotNull ... stopAt) {
    if (element == null) return null;
    if (strict) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    for (; element != null; element = element.getParent()) {
      if (aClass.isInstance(element)) return aClass.cast(element);
      for (Class<? extends PsiElement> c : stopAt) if (c.isInstance(element)) return null;
      if (element instanceof PsiFile) return null;
    }
    return null;
  }

  public static @Nullable PsiElement getStubOrPsiParent(@Nullable PsiElement element) { return element != null ? element.getParent() : null; }

  public static <T extends PsiElement> @Nullable T getStubOrPsiParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass);
  }

  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e.equals(ancestor)) return true;
      if (e instanceof PsiFile) return false;
    }
    return false;
  }

  public static @Nullable PsiElement skipWhitespacesForward(@Nullable PsiElement e) { return skip(e, true, false); }

  public static @Nullable PsiElement skipWhitespacesBackward(@Nullable PsiElement e) { return skip(e, false, false); }

  public static @Nullable PsiElement skipWhitespacesAndCommentsForward(@Nullable PsiElement e) { return skip(e, true, true); }

  private static PsiElement skip(PsiElement e, boolean forward, boolean comments) {
    if (e == null) return null;
    do e = forward ? e.getNextSibling() : e.getPrevSibling();
    while (e instanceof PsiWhiteSpace || comments && e instanceof PsiComment);
    return e;
  }

  public static @Nullable PsiElement nextLeaf(@NotNull PsiElement element) {
    PsiElement e = element;
    while (e != null && !(e instanceof PsiFile) && e.getNextSibling() == null) e = e.getParent();
    if (e == null || e instanceof PsiFile) return null;
    e = e.getNextSibling();
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }

  public static @Nullable PsiElement prevLeaf(@NotNull PsiElement element) {
    PsiElement e = element;
    while (e != null && !(e instanceof PsiFile) && e.getPrevSibling() == null) e = e.getParent();
    if (e == null || e instanceof PsiFile) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  public static @Nullable PsiElement nextVisibleLeaf(@NotNull PsiElement element) {
    PsiElement e = nextLeaf(element);
    while (e != null && (e instanceof PsiWhiteSpace || e.getTextLength() == 0)) e = nextLeaf(e);
    return e;
  }

  public static boolean hasErrorElements(@Nullable PsiElement element) {
    return element != null && SyntaxTraverser.psiTraverser(element).filter(PsiErrorElement.class).first() != null;
  }

  public static <T extends PsiElement> @Nullable T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  public static <T extends PsiElement> @NotNull List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element != null) {
      for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (aClass.isInstance(child)) result.add(aClass.cast(child));
      }
    }
    return result;
  }

  public static <T extends PsiElement> @Nullable T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return element == null ? null : SyntaxTraverser.psiTraverser(element).filter(aClass).filter(e -> e != element).first();
  }
}
