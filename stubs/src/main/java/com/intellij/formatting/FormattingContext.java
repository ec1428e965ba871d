// Stand-in for the host (IntelliJ Platform): what is being formatted: the file, the range and the code style.
package com.intellij.formatting;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public final class FormattingContext {
  private final PsiFile myFile;
  private final TextRange myRange;
  private final CodeStyleSettings mySettings;

  private FormattingContext(PsiFile file, TextRange range, CodeStyleSettings settings) { myFile = file; myRange = range; mySettings = settings; }

  public static @NotNull FormattingContext create(@NotNull PsiFile file, @NotNull TextRange range, @NotNull CodeStyleSettings settings) {
    return new FormattingContext(file, range, settings);
  }

  public @NotNull PsiFile getContainingFile() { return myFile; }
  public @NotNull Project getProject() { return myFile.getProject(); }
  public @NotNull TextRange getFormattingRange() { return myRange; }
  public @NotNull CodeStyleSettings getCodeStyleSettings() { return mySettings; }
}
