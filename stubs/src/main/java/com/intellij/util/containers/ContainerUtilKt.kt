// Stand-in for the host (IntelliJ Platform): Kotlin collection helpers.
@file:JvmName("ContainerUtilKt")
package com.intellij.util.containers

fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?) {
  if (element != null) add(element)
}
