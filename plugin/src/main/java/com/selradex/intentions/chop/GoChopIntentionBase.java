/*
 * Shared logic for intentions that split a comma-separated list so each element sits on its own
 * line. The availability check finds the enclosing list of the subclass's type. It offers the
 * action only when there are two or more elements and one of them starts on the line where the
 * previous one ends. Invoking the action breaks the line after the opening token, then before each
 * later element that does not already lead its line, then before the closing token. It adds a
 * trailing comma when that last break needs one. Subclasses supply the elements, the two style
 * flags and the comma anchor.
 */
package com.selradex.intentions.chop;

import com.selradex.GoParserDefinition;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.formatter.GoInsertMissingCommaPostFormatProcessor;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoBlock;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.application.options.CodeStyle;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor stores the list class, and both availability and invocation use it to find the
 * enclosing list from the caret element.
 */
public abstract class GoChopIntentionBase<ListType extends PsiElement> extends GoBaseIntentionAction {
  private final Class<ListType> myListType;

  protected GoChopIntentionBase(Class<ListType> listType) {
    myListType = listType;
  }

  @NotNull
  abstract List<? extends PsiElement> getElements(@NotNull ListType list);

  abstract boolean isAddNewlineAfterOpeningToken(@NotNull ListType list, @NotNull CodeStyleSettings settings);

  abstract boolean isAddNewlineBeforeClosingToken(@NotNull ListType list, @NotNull CodeStyleSettings settings);

  @Override
  protected boolean isAvailableInCodeFragment() {
    // The intention is never offered inside code fragments.
    return false;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    ListType list = getList(element, myListType);
    if (list != null) {
      List<? extends PsiElement> elements = getElements(list);
      // Zero or one element leaves nothing to split apart.
      if (elements.size() <= 1) return false;

      // available when some element starts on the line where the previous one ends
      Document doc = editor.getDocument();
      int prevElementEndLine = doc.getLineNumber(elements.get(0).getTextRange().getEndOffset());
      for (PsiElement e : elements.subList(1, elements.size())) {
        int nextElementStartLine = doc.getLineNumber(e.getTextRange().getStartOffset());
        if (nextElementStartLine == prevElementEndLine) return true;
        prevElementEndLine = doc.getLineNumber(e.getTextRange().getEndOffset());
      }
    }

    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    ListType list = getList(element, myListType);
    List<? extends PsiElement> elements = list != null ? getElements(list) : null;
    // Short-circuit order matters here: elements is null only when list is null, and that case
    // returns before size() is called.
    if (list == null || elements.size() <= 1) return;

    // The break after the opening token goes in first, so the first element moves down only when
    // the style setting asks for it. The loop skips that element.
    addNewlineAfterOpeningToken(project, editor, list);
    for (PsiElement e : elements.subList(1, elements.size())) {
      if (!GoFormatterUtil.isFirstElementOnLine(e)) {
        // The new line goes before the anchor rather than the element, so a block comment sharing
        // the line moves down with its element.
        list.addBefore(GoElementFactory.createNewLine(project), getLineBreakAnchor(e));
      }
    }
    addNewlineBeforeClosingToken(project, editor, list, elements);
  }

  private void addNewlineAfterOpeningToken(@NotNull Project project, @NotNull Editor editor, @NotNull ListType list) {
    PsiElement openingToken = list.getFirstChild();
    if (openingToken != null && isAddNewlineAfterOpeningToken(list, CodeStyle.getSettings(editor))
        && !GoFormatterUtil.isLastElementOnLine(openingToken)) {
      // Nothing is added when the opening token already ends its line, so a second run does not
      // stack blank lines.
      list.addAfter(GoElementFactory.createNewLine(project), openingToken);
    }
  }

  private void addNewlineBeforeClosingToken(@NotNull Project project, @NotNull Editor editor, @NotNull ListType list, @NotNull List<? extends PsiElement> elements) {
    PsiElement closingToken = list.getLastChild();
    if (closingToken != null && isAddNewlineBeforeClosingToken(list, CodeStyle.getSettings(editor))
        && !GoFormatterUtil.isFirstElementOnLine(closingToken)) {
      // The closing token stays the last child after addBefore, so the comma check below still
      // compares against it.
      list.addBefore(GoElementFactory.createNewLine(project), closingToken);
      PsiElement lastElement = ContainerUtil.getLastItem(elements);
      // In Go, a list element followed by a newline needs a comma, or the automatic semicolon
      // would end the line there. The comma is added only when the helper reports that it is
      // missing.
      if (GoInsertMissingCommaPostFormatProcessor.isMissingTrailingComma(lastElement, list.getLastChild())) {
        list.addAfter(GoElementFactory.createComma(project), adjustLastElementWithMissingComma(lastElement));
      }
    }
  }

  @NotNull
  protected PsiElement adjustLastElementWithMissingComma(@NotNull PsiElement lastElement) {
    // By default the comma goes straight after the last element. Subclasses may return a different
    // anchor.
    return lastElement;
  }

  // the line break goes before any block comments that precede the element on the same line
  @NotNull
  private static PsiElement getLineBreakAnchor(@NotNull PsiElement element) {
    PsiElement result = element;
    for (PsiElement prev = element.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiWhiteSpace) {
        // Whitespace holding a newline means earlier siblings sit on another line, so the search
        // stops.
        if (prev.textContains('\n')) break;
      }
      else if (prev.getNode().getElementType() == GoParserDefinition.Lazy.MULTILINE_COMMENT) {
        if (prev.textContains('\n')) break;
        result = prev;
      }
      else {
        // Any other sibling, such as a comma, ends the search, and the anchor stays as found so
        // far.
        break;
      }
    }
    // The result is either the element itself or a single-line block comment just before it.
    assert result == element || result.getNode().getElementType() == GoParserDefinition.Lazy.MULTILINE_COMMENT;
    return result;
  }

  @NotNull
  @Override
  @IntentionName
  public String getText() {
    return getFamilyName();
  }

  @Nullable
  static <T extends PsiElement> T getList(@NotNull PsiElement element, @NotNull Class<T> psiElementClass) {
    // The search includes the element itself and stops at a GoBlock. A caret inside a function
    // body nested in an argument therefore does not chop the outer list.
    return PsiTreeUtil.getParentOfType(element, psiElementClass, false, GoBlock.class);
  }
}
