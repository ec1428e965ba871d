// Stand-in for the host (IntelliJ Platform): how a problem is highlighted.
package com.intellij.codeInspection;

public enum ProblemHighlightType { ERROR, WEAK_WARNING, LIKE_UNUSED_SYMBOL }
