// Stand-in for the host (IntelliJ Platform): a yes/no question, answered as every dialog here is (see DialogWrapper.answer).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

public abstract class MessageDialogBuilder {
  public static YesNo yesNo(String title, String message) { return new YesNo(title + ": " + message); }

  public static final class YesNo {
    private final String myQuestion;
    private DialogWrapper.DoNotAskOption myDoNotAsk;

    private YesNo(String question) { myQuestion = question; }

    public YesNo doNotAsk(DialogWrapper.DoNotAskOption option) { myDoNotAsk = option; return this; }

    public boolean ask(Project project) {
      boolean yes = DialogWrapper.answer(myQuestion);
      if (myDoNotAsk != null) myDoNotAsk.setToBeShown(true, yes ? Messages.YES : Messages.NO);
      return yes;
    }
  }
}
