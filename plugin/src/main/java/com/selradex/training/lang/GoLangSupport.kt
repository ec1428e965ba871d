package com.selradex.training.lang

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowAnchor
import com.selradex.GoLanguage
import training.lang.LangSupport
import java.io.File

/**
 * The trainer's Go support: the learning project is a Go module (`go.mod`) with a README that the embed lesson
 * completes; once the project is open, the SDK list is reloaded.
 */
class GoLangSupport : LangSupport {
  override val primaryLanguage: String get() = GoLanguage.INSTANCE.id
  override val contentRootDirectoryName: String = "learn-go-project"
  override val toolWindowAnchor: ToolWindowAnchor get() = ToolWindowAnchor.LEFT

  override fun applyToProjectAfterConfigure(): (Project) -> Unit = ApplyToProjectLambda(this)

  override fun copyLearningProjectFiles(projectDirectory: File): Boolean {
    if (!projectDirectory.isDirectory && !projectDirectory.mkdirs()) return false
    File(projectDirectory, "go.mod").writeText("module $contentRootDirectoryName\n\ngo 1.18\n")
    File(projectDirectory, "README.md").writeText("# Learn Go\n\nThe lessons' files live here.\n")
    return true
  }
}
