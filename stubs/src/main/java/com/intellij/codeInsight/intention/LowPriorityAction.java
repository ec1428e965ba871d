// Stand-in for the host (IntelliJ Platform): marks an intention that is listed after the others.
package com.intellij.codeInsight.intention;

public interface LowPriorityAction {
}
