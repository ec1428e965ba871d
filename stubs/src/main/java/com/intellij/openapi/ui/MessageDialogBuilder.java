// Stand-in for the host (IntelliJ Platform): builds a yes/no question, answered like every dialog here (see DialogWrapper.answer).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

public abstract class MessageDialogBuilder {
  public static YesNo yesNo(String title, String message) { return new YesNo(title, message); }

  public static final class YesNo {
    private final String myTitle, myMessage;
    private DialogWrapper.DoNotAskOption myDoNotAsk;

    private YesNo(String title, String message) { myTitle = title; myMessage = message; }

    public YesNo doNotAsk(DialogWrapper.DoNotAskOption option) { myDoNotAsk = option; return this; }

    public boolean ask(Project project) {
      boolean yes = DialogWrapper.answer(myTitle + ": " + myMessage + " [yes/no]");
      if (myDoNotAsk != null) myDoNotAsk.setToBeShown(true, yes ? Messages.YES : Messages.NO);
      return yes;
    }
  }
}
