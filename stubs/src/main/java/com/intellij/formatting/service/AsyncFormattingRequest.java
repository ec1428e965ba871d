// Stand-in for the host (IntelliJ Platform): one run of an external formatter: the text in, and the text or the error back.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;
import org.jetbrains.annotations.NotNull;

public interface AsyncFormattingRequest {
  @NotNull FormattingContext getContext();
  @NotNull String getDocumentText();
  void onTextReady(@NotNull String updatedText);
  void onError(@NotNull String title, @NotNull String message);
}
