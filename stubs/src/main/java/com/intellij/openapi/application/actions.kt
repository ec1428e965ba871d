// Stand-in for the host (IntelliJ Platform): Kotlin-shaped helpers of the application: write actions just run, invokeLater queues on the dispatch thread.
@file:JvmName("ActionsKt")
package com.intellij.openapi.application

inline fun <T> runWriteAction(crossinline block: () -> T): T = ApplicationManager.getApplication().runWriteAction(com.intellij.openapi.util.Computable { block() })

inline fun <T> runReadAction(crossinline block: () -> T): T = ApplicationManager.getApplication().runReadAction(com.intellij.openapi.util.Computable { block() })

fun invokeLater(modalityState: ModalityState? = null, block: () -> Unit) =
  ApplicationManager.getApplication().invokeLater(block, modalityState ?: ModalityState.defaultModalityState())
