package com.selradex.i18n;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The plug-in's messages, from messages/GoBundle.properties.
 */
public final class GoBundle {
  @NonNls private static final String BUNDLE = "messages.GoBundle";

  private GoBundle() {
  }

  /** The text of a key with its {n} placeholders filled; a missing key gives "!key!". */
  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    String value;
    try {
      value = ResourceBundle.getBundle(BUNDLE).getString(key);
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
    return params.length > 0 ? MessageFormat.format(value, params) : value;
  }
}
