/*
 * Keeps a bundle key and its parameters and looks the text up only when getText is called, so a
 * missing key yields GoBundle's "!key!" form at that point rather than at construction.
 */
package com.selradex.inspections.core;

import com.selradex.i18n.GoBundle;
import org.jetbrains.annotations.NotNull;

/**
 * A message from GoBundle.
 */
public final class GoInspectionMessageWithI18n implements GoInspectionMessage {
  private final String myKey;
  private final Object[] myParams;

  private GoInspectionMessageWithI18n(@NotNull String key, Object @NotNull ... params) {
    myKey = key;
    myParams = params;
  }

  public static @NotNull GoInspectionMessage message(@NotNull String key, Object @NotNull ... params) {
    return new GoInspectionMessageWithI18n(key, params);
  }

  @Override
  public @NotNull String getText() {
    return GoBundle.message(myKey, myParams);
  }
}
