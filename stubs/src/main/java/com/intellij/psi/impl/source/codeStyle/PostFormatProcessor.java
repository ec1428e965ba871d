// Stand-in for the host (IntelliJ Platform): fixes up text after the core formatter (extension point com.intellij.postFormatProcessor).
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public interface PostFormatProcessor {
  @NotNull PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings);
  @NotNull TextRange processText(@NotNull PsiFile source, @NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings);
}
