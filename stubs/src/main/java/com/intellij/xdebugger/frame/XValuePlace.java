// Stand-in for the host (IntelliJ Platform): where a value is shown.
package com.intellij.xdebugger.frame;

public enum XValuePlace { TREE }
