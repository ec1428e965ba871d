// Stand-in for the host (IntelliJ Platform): modality of dialogs; no dialog is modal here, so there is one state.
package com.intellij.openapi.application;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();

  public static ModalityState defaultModalityState() { return NON_MODAL; }
}
