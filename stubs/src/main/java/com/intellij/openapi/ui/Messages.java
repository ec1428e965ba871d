// Stand-in for the host (IntelliJ Platform): the answers of message dialogs.
package com.intellij.openapi.ui;

public class Messages {
  public static final int YES = 0, NO = 1;
}
