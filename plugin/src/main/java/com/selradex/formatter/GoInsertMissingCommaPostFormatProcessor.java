/*
 * Decides whether the last element of a list needs a trailing comma: it does when no comma follows
 * it and a line break lies between it and the closing token. A '...' after the last argument is
 * treated as the list's last element, so the comma is looked for after the dots.
 */
package com.selradex.formatter;

import com.selradex.GoTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Go needs a comma after the last element of a list whose closing token sits on a later line.
 */
public final class GoInsertMissingCommaPostFormatProcessor {
  public static boolean isMissingTrailingComma(@Nullable PsiElement lastElement, @Nullable PsiElement closingToken) {
    if (lastElement == null || closingToken == null) return false;
    PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(adjustLastArgumentWithMissingComma(lastElement));
    if (next == null || next.getNode().getElementType() == GoTypes.COMMA) return false;
    CharSequence text = lastElement.getContainingFile().getText();
    // Example: for "f(a,\n b\n)" the text between b and ')' holds a newline, so the comma is
    // missing; for "f(a, b)" it is not.
    return text.subSequence(lastElement.getTextRange().getEndOffset(), closingToken.getTextRange().getStartOffset()).toString().contains("\n");
  }

  public static @NotNull PsiElement adjustLastArgumentWithMissingComma(@NotNull PsiElement lastElement) {
    PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(lastElement);
    return next != null && next.getNode().getElementType() == GoTypes.TRIPLE_DOT ? next : lastElement;
  }
}
