// Stand-in for the host (IntelliJ Platform): marks an intention's family name.
package com.intellij.codeInspection.util;

public @interface IntentionFamilyName {}
