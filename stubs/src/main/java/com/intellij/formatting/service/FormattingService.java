// Stand-in for the host (IntelliJ Platform): a way to format a file (extension point com.intellij.formattingService); runAfter orders the services.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;
import com.intellij.psi.PsiFile;

import java.util.Set;

public interface FormattingService {
  enum Feature { }

  Set<Feature> getFeatures();

  boolean canFormat(PsiFile file);

  default Class<? extends FormattingService> runAfter() { return null; }
  void format(FormattingContext context);
}
