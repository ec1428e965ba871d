// Stand-in for the host (IntelliJ Platform): what is being formatted: the file, the range and the code style.
package com.intellij.formatting;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public final class FormattingContext {
  private final PsiFile myFile;
  private final TextRange myRange;
  private final CodeStyleSettings mySettings;

  private FormattingContext(PsiFile file, TextRange range, CodeStyleSettings settings) { myFile = file; myRange = range; mySettings = settings; }

  public static FormattingContext create(PsiFile file, TextRange range, CodeStyleSettings settings) {
    return new FormattingContext(file, range, settings);
  }

  public PsiFile getContainingFile() { return myFile; }
  public Project getProject() { return myFile.getProject(); }
  public TextRange getFormattingRange() { return myRange; }
  public CodeStyleSettings getCodeStyleSettings() { return mySettings; }
}
