package com.selradex.training

import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

@NonNls
private const val BUNDLE = "messages.GoLessonsBundle"

/**
 * The lessons' messages, from messages/GoLessonsBundle.properties.
 */
object GoLessonsBundle {
  /** The text of a key with its {n} placeholders filled; a missing key gives "!key!". */
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String {
    val value = try {
      ResourceBundle.getBundle(BUNDLE).getString(key)
    }
    catch (e: MissingResourceException) {
      return "!$key!"
    }
    return if (params.isNotEmpty()) MessageFormat.format(value, *params) else value
  }
}
