// Stand-in for the host (IntelliJ Platform): where a task is shown; every task runs the same here.
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  PerformInBackgroundOption ALWAYS_BACKGROUND = new PerformInBackgroundOption() { };
}
