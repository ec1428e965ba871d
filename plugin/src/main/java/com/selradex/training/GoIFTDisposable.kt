/*
 * IntelliJ service implementing Disposable whose dispose does nothing itself.
 */
package com.selradex.training

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service

@Service
class GoIFTDisposable : Disposable {
  override fun dispose(): Unit = Unit
}
