/*
 * Receives the reloaded SDKs and defers ProjectInitializedRunnable until the task's project is
 * initialized.
 */
package com.selradex.training.lang

import com.selradex.sdk.GoSdk
import com.intellij.openapi.startup.StartupManager
import java.util.function.Consumer

internal class SdkReloadCallback(val task: ReloadSdksTask) : Consumer<List<GoSdk>> {
  override fun accept(sdks: List<GoSdk>) {
    // A project disposed while the reload ran gets nothing scheduled.
    if (task.project.isDisposed) return
    StartupManager.getInstance(task.project)
      .runWhenProjectIsInitialized(ProjectInitializedRunnable(this, sdks))
  }
}
