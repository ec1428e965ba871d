/*
 * Runnable asking the shared GoSdkList to reload SDKs, passing a callback that reads this task's
 * project.
 */
package com.selradex.training.lang

import com.selradex.sdk.combobox.GoSdkList
import com.intellij.openapi.project.Project

internal class ReloadSdksTask(private val owner: ApplyToProjectLambda, val project: Project) : Runnable {
  override fun run(): Unit = GoSdkList.getInstance().reloadSdks(SdkReloadCallback(this))
}
