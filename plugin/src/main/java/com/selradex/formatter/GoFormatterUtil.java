/*
 * Tells whether a PSI element begins or ends its line by scanning the containing file's text
 * outward from the element's range, passing over spaces, tabs and carriage returns only.
 */
package com.selradex.formatter;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class GoFormatterUtil {
  public static boolean isFirstElementOnLine(@NotNull PsiElement element) {
    CharSequence text = element.getContainingFile().getText();
    int i = element.getTextRange().getStartOffset();
    while (i > 0 && isBlank(text.charAt(i - 1))) i--;
    return i == 0 || text.charAt(i - 1) == '\n';
  }

  public static boolean isLastElementOnLine(@NotNull PsiElement element) {
    CharSequence text = element.getContainingFile().getText();
    int i = element.getTextRange().getEndOffset();
    while (i < text.length() && isBlank(text.charAt(i))) i++;
    return i == text.length() || text.charAt(i) == '\n';
  }

  private static boolean isBlank(char c) {
    // '\r' counts as blank so that a CRLF line end is still found at its '\n'.
    return c == ' ' || c == '\t' || c == '\r';
  }
}
