// Stand-in for the host (IntelliJ Platform): one run of an external formatter: the text in, and the text or the error back.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;

public interface AsyncFormattingRequest {
  FormattingContext getContext();
  String getDocumentText();
  void onTextReady(String updatedText);
  void onError(String title, String message);
}
