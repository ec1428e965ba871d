package com.selradex.inspections.fmtstring;

import com.selradex.psi.GoExpression;
import com.selradex.util.Value;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoFmtStringUtil {
  /** The value of a constant string expression, such as a format string; null when it is not one. */
  public static @Nullable String getStringValue(@NotNull GoExpression expression) {
    Value<?> value = expression.getValue();
    return value != null && value.getValue() instanceof String ? (String)value.getValue() : null;
  }
}
