// Stand-in for the host (IntelliJ Platform): yes, no or unsure.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE;

  public static ThreeState fromBoolean(boolean value) { return value ? YES : NO; }

  public boolean toBoolean() { return this == YES; }
}
