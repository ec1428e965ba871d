package com.selradex.training.lang

import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.intellij.openapi.application.ApplicationManager

/**
 * Gives the learning project the newest valid SDK that the reload found, unless it already has a valid one.
 */
internal class ProjectInitializedRunnable(private val callback: SdkReloadCallback, private val sdks: List<GoSdk>) : Runnable {
  override fun run() {
    val project = callback.task.project
    if (project.isDisposed) return
    val service = GoSdkService.getInstance(project)
    if (service.getSdk(null).isValid) return
    val sdk = sdks.filter { it.isValid }.maxByOrNull { it.majorVersion } ?: return
    // Setting the SDK notifies listeners, which must happen on the UI thread.
    ApplicationManager.getApplication().invokeLater { if (!project.isDisposed) service.setSdk(sdk) }
  }
}
