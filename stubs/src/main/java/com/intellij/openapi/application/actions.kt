// Stand-in for the host (IntelliJ Platform): Kotlin-shaped helpers: a write action just runs, invokeLater queues on the dispatch thread.
@file:JvmName("ActionsKt")
package com.intellij.openapi.application

inline fun <T> runWriteAction(crossinline block: () -> T): T = block()

fun invokeLater(modalityState: ModalityState? = null, block: () -> Unit) = ApplicationManager.getApplication().invokeLater(block)
