// Stand-in for the host (IntelliJ Platform): what is being formatted: the file, the range and the code style.
package com.intellij.formatting;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

public final class FormattingContext {
  private final PsiFile myFile;
  private final TextRange myRange;

  private FormattingContext(PsiFile file, TextRange range) { myFile = file; myRange = range; }

  public static FormattingContext create(PsiFile file, TextRange range) { return new FormattingContext(file, range); }

  public PsiFile getContainingFile() { return myFile; }
  public Project getProject() { return myFile.getProject(); }
  public TextRange getFormattingRange() { return myRange; }
}
