/*
 * Offers a low-priority intention that puts each argument of a Go call's argument list on its own
 * line. It gives the shared chop logic three things: the argument elements, the code-style flags
 * for breaking after the opening and before the closing parenthesis, and the spot where a missing
 * trailing comma goes.
 */
package com.selradex.intentions.chop;

import com.selradex.GoLanguage;
import com.selradex.formatter.GoInsertMissingCommaPostFormatProcessor;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoChopArgumentsIntention extends GoChopIntentionBase<GoArgumentList> implements LowPriorityAction {
  public GoChopArgumentsIntention() {
    super(GoArgumentList.class);
  }

  @NotNull
  @Override
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.intention.chop.arguments");
  }

  @Override
  @NotNull
  List<? extends PsiElement> getElements(@NotNull GoArgumentList list) {
    return GoPsiUtil.getArguments(list);
  }

  @Override
  boolean isAddNewlineAfterOpeningToken(@NotNull GoArgumentList element, @NotNull CodeStyleSettings settings) {
    // Both newline flags come from the Go common settings, so the call-parameter parenthesis
    // options decide whether the parentheses get lines of their own.
    return settings.getCommonSettings(GoLanguage.INSTANCE).CALL_PARAMETERS_LPAREN_ON_NEXT_LINE;
  }

  @Override
  boolean isAddNewlineBeforeClosingToken(@NotNull GoArgumentList element, @NotNull CodeStyleSettings settings) {
    return settings.getCommonSettings(GoLanguage.INSTANCE).CALL_PARAMETERS_RPAREN_ON_NEXT_LINE;
  }

  @NotNull
  @Override
  protected PsiElement adjustLastElementWithMissingComma(@NotNull PsiElement lastElement) {
    // The comma helper chooses the element after which the added trailing comma is placed, instead
    // of always using the last argument.
    return GoInsertMissingCommaPostFormatProcessor.adjustLastArgumentWithMissingComma(lastElement);
  }
}
