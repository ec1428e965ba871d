// Stand-in for the host (IntelliJ Platform): something that can be disposed (see Disposer).
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
