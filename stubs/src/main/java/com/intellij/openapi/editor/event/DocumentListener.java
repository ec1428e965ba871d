// Stand-in for the host (IntelliJ Platform): hears document changes.
package com.intellij.openapi.editor.event;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
  default void documentChanged(DocumentEvent event) { }
}
