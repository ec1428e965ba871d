// Stand-in for the host (IntelliJ Platform): modality of dialogs; there are no modal dialogs here, so every state is the same.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();

  public static @NotNull ModalityState defaultModalityState() { return NON_MODAL; }
  public static @NotNull ModalityState nonModal() { return NON_MODAL; }
  public static @NotNull ModalityState any() { return NON_MODAL; }
  public static @NotNull ModalityState current() { return NON_MODAL; }
}
