// Stand-in for the host (IntelliJ Platform): thrown where a cancelled task checks its indicator.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
