// Stand-in for the host (IntelliJ Platform): message dialogs: the question is printed and answered (see DialogWrapper.answer).
package com.intellij.openapi.ui;

public class Messages {
  public static final int YES = 0, OK = 0, NO = 1, CANCEL = 2;
}
