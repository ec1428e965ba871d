/*
 * Wraps a fixed value as a Sprintf argument: it ignores the receiver, reads no fields, and so adds
 * nothing to how deep the receiver must be loaded.
 */
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.util.Value;
import org.jetbrains.annotations.NotNull;

/**
 * A constant argument.
 */
public final class GoFmtSprintfArgumentStatic implements GoFmtSprintfArgument {
  private final Value<?> myValue;

  public GoFmtSprintfArgumentStatic(@NotNull Value<?> value) {
    myValue = value;
  }

  @Override
  public int getAccessorsDepth() {
    return 0;
  }

  @Override
  public @NotNull Object getValue(@NotNull DlvApi.Variable receiver) {
    return myValue.getValue();
  }

  @Override
  public String toString() {
    return myValue.toString();
  }
}
