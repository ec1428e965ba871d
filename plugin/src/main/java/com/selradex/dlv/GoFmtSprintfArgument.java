package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An argument of an emulated {@code fmt.Sprintf} call in a {@code String()} method.
 */
public interface GoFmtSprintfArgument {
  /** How many fields deep the argument reads into the receiver. */
  int getAccessorsDepth();

  /**
   * The argument's value: a String, BigInteger, Double or Boolean, or a variable of the receiver; null when it
   * can't be read from the receiver as loaded.
   */
  @Nullable Object getValue(@NotNull DlvApi.Variable receiver);
}
