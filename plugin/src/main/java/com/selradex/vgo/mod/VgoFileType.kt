/*
 * Singleton file type binding go.mod files to their own language, with extension "mod" and no
 * icon.
 */
package com.selradex.vgo.mod

import com.intellij.openapi.fileTypes.LanguageFileType
import javax.swing.Icon

/** The type of go.mod files. */
object VgoFileType : LanguageFileType(VgoLanguage.INSTANCE) {
  override fun getName(): String = "go.mod"

  override fun getDescription(): String = "Go module file"

  override fun getDefaultExtension(): String = "mod"

  override fun getIcon(): Icon? = null
}
