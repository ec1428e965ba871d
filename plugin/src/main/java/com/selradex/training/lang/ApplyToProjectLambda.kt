package com.selradex.training.lang

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project

/**
 * Reloads the Go SDK list on a pooled thread.
 */
internal class ApplyToProjectLambda(private val support: GoLangSupport) : (Project) -> Unit {
  override fun invoke(project: Project) {
    // Hands the SDK reload to a pooled thread so that invoke returns at once.
    ApplicationManager.getApplication()
      .executeOnPooledThread(ReloadSdksTask(this, project))
  }
}
