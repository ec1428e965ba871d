/*
 * A two-valued outcome of a type compatibility check, built from a boolean by of.
 */
package com.selradex.psi.impl.typesCompatibility;

import org.jetbrains.annotations.NotNull;

public enum GoTypeCheckResult {
  COMPATIBLE, INCOMPATIBLE;

  public static @NotNull GoTypeCheckResult of(boolean compatible) {
    return compatible ? COMPATIBLE : INCOMPATIBLE;
  }
}
