// Stand-in for the host (IntelliJ Platform): a whitespace leaf.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
