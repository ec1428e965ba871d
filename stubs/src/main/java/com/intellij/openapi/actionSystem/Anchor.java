// Stand-in for the host (IntelliJ Platform): where an action goes in a group.
package com.intellij.openapi.actionSystem;

public enum Anchor { LAST, BEFORE, AFTER }
