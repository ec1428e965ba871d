// Stand-in for the host (IntelliJ Platform): yes, no or unsure.
package com.intellij.util;

public enum ThreeState { YES, NO, UNSURE }
