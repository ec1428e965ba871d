/*
 * Builds throwaway Go files from snippet text and pulls single leaves out of them at known
 * offsets, so callers get real comment, newline and comma tokens to splice into other trees.
 */
package com.selradex.psi.impl;

import com.selradex.GoLanguage;
import com.selradex.psi.GoFile;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

/**
 * Go PSI made from text, for insertion into other trees.
 */
public final class GoElementFactory {
  /**
   * Every snippet starts with a package clause so it parses as a whole file; offsets of the wanted
   * leaf count from PREFIX.length(), which is 10.
   */
  private static final String PREFIX = "package a\n";

  public static @NotNull GoFile createFileFromText(@NotNull Project project, @NotNull String text) {
    // The file is named a.go, and the parser definition registered for the Go language builds the
    // file, which is cast to GoFile.
    FileViewProvider viewProvider = new FileViewProvider(PsiManager.getInstance(project), null, "a.go", text);
    return (GoFile)LanguageParserDefinitions.INSTANCE.forLanguage(GoLanguage.INSTANCE).createFile(viewProvider);
  }

  /** A `//` comment; the text may hold its leading `//` or not. */
  public static @NotNull PsiElement createLineCommentFromText(@NotNull Project project, @NotNull String commentText) {
    // For the text hi, the snippet is package a, a newline, then //hi, and offset 10 lands on the
    // first character of that comment.
    return elementAt(project, PREFIX + (commentText.startsWith("//") ? "" : "//") + commentText, PREFIX.length());
  }

  public static @NotNull PsiElement createNewLine(@NotNull Project project) {
    return createNewLine(project, 1);
  }

  public static @NotNull PsiElement createNewLine(@NotNull Project project, int count) {
    // Offset 9 is just past package a, so the leaf found there is the whitespace holding the count
    // newlines, and the var declaration follows it.
    return elementAt(project, "package a" + "\n".repeat(count) + "var b int", "package a".length());
  }

  public static @NotNull PsiElement createComma(@NotNull Project project) {
    // Offset 15 is the prefix's 10 plus 5 for var a, which lands on the comma in var a, b int.
    return elementAt(project, PREFIX + "var a, b int", PREFIX.length() + "var a".length());
  }

  private static @NotNull PsiElement elementAt(@NotNull Project project, @NotNull String text, int offset) {
    PsiElement element = createFileFromText(project, text).findElementAt(offset);
    // Fails with the offset and snippet text in the message, rather than returning null.
    if (element == null) throw new IllegalStateException("nothing at " + offset + " in " + text);
    return element;
  }
}
