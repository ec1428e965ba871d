// Stand-in for the host (IntelliJ Platform): walks over PSI trees (parents stop at the file).
package com.intellij.psi.util;

import com.intellij.psi.*;

import java.util.ArrayList;
import java.util.List;

public final class PsiTreeUtil {
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) { return getParentOfType(element, aClass, true); }

  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement e = element != null && !(element instanceof PsiFile) ? element.getParent() : null; e != null; e = e.getParent()) {
      for (Class<? extends T> c : classes) if (c.isInstance(e)) return c.cast(e);
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    return getParentOfType(element, aClass, strict, PsiFile.class);
  }

  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict, Class<? extends PsiElement>... stopAt) {
    if (element == null || strict && element instanceof PsiFile) return null;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
      for (Class<? extends PsiElement> c : stopAt) if (c.isInstance(e)) return null;
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  /**
   * Always the PSI parent here; the platform takes a stub's parent when the element has one.
   */
  public static PsiElement getStubOrPsiParent(PsiElement element) { return element != null ? element.getParent() : null; }

  public static <T extends PsiElement> T getStubOrPsiParentOfType(PsiElement element, Class<T> aClass) { return getParentOfType(element, aClass); }

  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e instanceof PsiFile ? null : e.getParent()) {
      if (e.equals(ancestor)) return true;
    }
    return false;
  }

  public static PsiElement skipWhitespacesForward(PsiElement e) { return skip(e, true, false); }

  public static PsiElement skipWhitespacesBackward(PsiElement e) { return skip(e, false, false); }

  public static PsiElement skipWhitespacesAndCommentsForward(PsiElement e) { return skip(e, true, true); }

  private static PsiElement skip(PsiElement e, boolean forward, boolean comments) {
    if (e == null) return null;
    do e = forward ? e.getNextSibling() : e.getPrevSibling();
    while (e instanceof PsiWhiteSpace || comments && e instanceof PsiComment);
    return e;
  }

  public static PsiElement nextLeaf(PsiElement element) { return leaf(element, true); }

  public static PsiElement prevLeaf(PsiElement element) { return leaf(element, false); }

  private static PsiElement leaf(PsiElement e, boolean forward) {
    while (e != null && !(e instanceof PsiFile) && (forward ? e.getNextSibling() : e.getPrevSibling()) == null) e = e.getParent();
    if (e == null || e instanceof PsiFile) return null;
    e = forward ? e.getNextSibling() : e.getPrevSibling();
    while ((forward ? e.getFirstChild() : e.getLastChild()) != null) e = forward ? e.getFirstChild() : e.getLastChild();
    return e;
  }

  public static PsiElement nextVisibleLeaf(PsiElement element) {
    PsiElement e = nextLeaf(element);
    while (e != null && (e instanceof PsiWhiteSpace || e.getTextLength() == 0)) e = nextLeaf(e);
    return e;
  }

  public static boolean hasErrorElements(PsiElement element) {
    return SyntaxTraverser.psiTraverser(element).filter(PsiErrorElement.class).first() != null;
  }

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    List<T> children = getChildrenOfTypeAsList(element, aClass);
    return children.isEmpty() ? null : children.get(0);
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement c = element != null ? element.getFirstChild() : null; c != null; c = c.getNextSibling()) {
      if (aClass.isInstance(c)) result.add(aClass.cast(c));
    }
    return result;
  }

  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    return SyntaxTraverser.psiTraverser(element).filter(aClass).filter(e -> e != element).first();
  }
}
