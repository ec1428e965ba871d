/*
 * Builds the smart step-into choices for the stopped line from the Go syntax tree and hands the
 * chosen one to the process's DlvSmartStepInto. computeSmartStepVariants gathers the call
 * expressions found on the stop's line and keeps each callee's source text. startStepInto cuts
 * that text down to its last dotted name, and DlvSmartStepInto matches that name against the end
 * of Delve's function names.
 */
package com.selradex.dlv;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;
import com.selradex.psi.GoCallExpr;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Offers the calls that start on the stopped line, in the order they appear in the source; the chosen one is
 * stepped into by {@link DlvSmartStepInto}.
 */
public class DlvSmartStepIntoHandler extends XSmartStepIntoHandler<DlvSmartStepIntoHandler.CallVariant> {
  private final XDebugSession mySession;

  public DlvSmartStepIntoHandler(@NotNull XDebugSession session) {
    mySession = session;
  }

  @Override
  public @NotNull List<CallVariant> computeSmartStepVariants(@NotNull XSourcePosition position) {
    // PSI is read under a read action. A file without PSI or without a document gives no choices.
    return ReadAction.compute(() -> {
      PsiFile file = PsiManager.getInstance(mySession.getProject()).findFile(position.getFile());
      Document document = file != null ? PsiDocumentManager.getInstance(mySession.getProject()).getDocument(file) : null;
      if (document == null) return List.of();
      // The traverser visits nested calls too, so f(g()) offers both f and g, in tree order. A
      // call is kept only when its text offset falls on the stopped line.
      List<GoCallExpr> calls = SyntaxTraverser.psiTraverser(file).filter(GoCallExpr.class)
        .filter(call -> document.getLineNumber(call.getTextOffset()) == position.getLine()).toList();
      return ContainerUtil.map(calls, call -> new CallVariant(call.getExpression().getText()));
    });
  }

  /**
   * For "fmt.Println", lastIndexOf gives 3, so the name is "Println". Text without a dot gives -1
   * and is kept whole.
   */
  @Override
  public void startStepInto(@NotNull CallVariant variant) {
    // Delve names a function by its package and receiver, e.g. "main.(*T).M": the callee's last name is matched.
    String name = variant.myText.substring(variant.myText.lastIndexOf('.') + 1);
    ((DlvDebugProcess)mySession.getDebugProcess()).getSmartStepInto().stepInto(name);
  }

  /**
   * Holds the callee's source text, which is shown in the popup and later cut down to a name when
   * chosen.
   */
  public static final class CallVariant extends XSmartStepIntoVariant {
    private final String myText;

    CallVariant(@NotNull String text) {
      myText = text;
    }

    @Override
    public @NotNull String getText() {
      return myText;
    }
  }
}
