// Stand-in for the host (IntelliJ Platform): code style options common to languages, with the platform's defaults.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {
  public boolean CALL_PARAMETERS_LPAREN_ON_NEXT_LINE = false;
  public boolean CALL_PARAMETERS_RPAREN_ON_NEXT_LINE = false;

  public static class IndentOptions {
    public boolean USE_TAB_CHARACTER = false;
    public boolean KEEP_INDENTS_ON_EMPTY_LINES = false;
  }
}
