package com.selradex.dlv;

import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * How a value reads: its text, or a whole presentation of its own.
 */
public interface DlvValueRenderer {
  @Nls @NotNull String getName();

  default boolean isApplicable(@Nullable DlvXValue value) {
    return true;
  }

  /** The value's text; by default Delve's own. */
  default @NotNull Promise<String> render(@NotNull DlvApi.Variable var) {
    return Promises.resolvedPromise(var.value);
  }

  /** A presentation that replaces the default one built from {@link #render}; null for none. */
  default @Nullable Promise<XValuePresentation> getCustomPresentation(@NotNull XValueNode node, @NotNull DlvApi.Variable var) {
    return null;
  }
}
