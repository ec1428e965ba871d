/*
 * Makes sure a Go file ends with exactly one newline after a whole-file reformat. Both post-format
 * entry points pass their range to processFile, which acts only when that range covers the entire
 * file. It replaces any trailing whitespace in the document with a single '\n', schedules the
 * document commit for a later write action, and reports the document's whole new range as changed.
 */
package com.selradex.formatter;

import com.selradex.psi.GoFile;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.util.ModalityUiUtil;

import org.jetbrains.annotations.NotNull;

public class GoAddNewLineAtEndOfFilePostFormatProcessor implements PostFormatProcessor {
  @Override
  public @NotNull PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    processFile(source.getContainingFile(), source.getTextRange());
    return source;
  }

  @Override
  public @NotNull TextRange processText(@NotNull PsiFile source, @NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
    return processFile(source, rangeToReformat);
  }

  private static @NotNull TextRange processFile(@NotNull PsiFile file, @NotNull TextRange rangeToReformat) {
    // Partial reformats and non-Go files pass through unchanged.
    if (!(file instanceof GoFile) || !rangeToReformat.equals(file.getTextRange())) {
      return rangeToReformat;
    }
    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(file.getProject());
    Document document = documentManager.getDocument(file);
    if (document == null) return rangeToReformat;
    // Applies pending PSI changes first, so the text read next is the formatted result and the
    // document can be edited directly.
    documentManager.doPostponedOperationsAndUnblockDocument(document);
    CharSequence text = document.getImmutableCharSequence();
    // This is the offset where trailing whitespace begins; for "x \n\n" it is 1.
    int lastWhiteSpace = StringUtil.trimTrailing(text).length();
    // The text is already correct when only a '\n' follows it: "x\n" gives 1 == 2 - 1. An empty
    // document gives 0 against -1, so it also gets a newline.
    if (lastWhiteSpace == text.length() - 1 && text.charAt(text.length() - 1) == '\n') {
      return rangeToReformat;
    }
    // The whole trailing run is replaced, so "x \n\n" and "x" both become "x\n".
    document.replaceString(lastWhiteSpace, text.length(), "\n");
    // Commit the modified document later, inside a write action
    ModalityUiUtil.invokeLaterIfNeeded(
      () -> ApplicationManager.getApplication().runWriteAction(() -> documentManager.commitDocument(document)),
      ModalityState.NON_MODAL
    );
    // The text length changed, so the whole file is reported as affected, with the document's new
    // length: the PSI file is not committed yet and still has the old one.
    return new TextRange(0, document.getTextLength());
  }
}
