// Stand-in for the host (IntelliJ Platform): Kotlin helpers on paths.
package com.intellij.util.io

import java.nio.file.Files
import java.nio.file.Path

fun Path.exists(): Boolean = Files.exists(this)
