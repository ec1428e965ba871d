// Stand-in for the host (IntelliJ Platform): hears document changes.
package com.intellij.openapi.editor.event;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
  default void beforeDocumentChange(@NotNull DocumentEvent event) { }

  default void documentChanged(@NotNull DocumentEvent event) { }
}
