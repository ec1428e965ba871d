// Stand-in for the host (IntelliJ Platform): prints a PSI tree, one element a line, indented by depth.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public final class DebugUtil {
  public static String psiTreeToString(PsiElement element, boolean skipWhitespaces) {
    StringBuilder b = new StringBuilder();
    print(b, element, 0, skipWhitespaces);
    return b.toString();
  }

  private static void print(StringBuilder b, PsiElement e, int depth, boolean skipWhitespaces) {
    if (skipWhitespaces && e instanceof PsiWhiteSpace) return;
    b.append("  ".repeat(depth)).append(e);
    if (e.getFirstChild() == null) b.append("('").append(e.getText().replace("\n", "\\n")).append("')");
    b.append('\n');
    for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) print(b, c, depth + 1, skipWhitespaces);
  }
}
