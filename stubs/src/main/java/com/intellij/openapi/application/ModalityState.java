// Stand-in for the host (IntelliJ Platform): modality of dialogs; there are no modal dialogs here, so every state is the same.
package com.intellij.openapi.application;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();

  public static ModalityState defaultModalityState() { return NON_MODAL; }
  public static ModalityState nonModal() { return NON_MODAL; }
  public static ModalityState any() { return NON_MODAL; }
  public static ModalityState current() { return NON_MODAL; }
}
