// Stand-in for the host (IntelliJ Platform): marks an intention's name.
package com.intellij.codeInspection.util;

public @interface IntentionName {}
