/*
 * Contract for an expected type: the type, possibly null, a variadic flag, a compatibility check
 * and a display text.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type a position in code expects, checked against candidate types.
 */
public interface GoExpectedType {
  @Nullable
  GoType getType();

  boolean isVariadic();

  /**
   * The check gets the candidate type and its owner plus strictness and variadic flags, and
   * returns a GoTypeCheckResult instead of a boolean.
   */
  @NotNull
  GoTypeCheckResult checkCompatibleWith(@Nullable GoType type, @Nullable GoTypeOwner typeOwner, boolean strict, boolean variadic,
                                        @Nullable ResolveState state);

  @NotNull
  String getPresentationText();
}
