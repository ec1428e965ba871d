// Stand-in for the host (IntelliJ Platform): a way to format a file (extension point com.intellij.formattingService); runAfter orders the services.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public interface FormattingService {
  enum Feature { }

  @NotNull Set<Feature> getFeatures();

  boolean canFormat(@NotNull PsiFile file);

  default @Nullable Class<? extends FormattingService> runAfter() { return null; }

  /** Formats the context's range of its file. */
  void format(@NotNull FormattingContext context);
}
