/*
 * Accepts a virtual file only when GoUtil.isGoFile approves its name; the file's contents are
 * never read.
 */
package com.selradex.index.shared

import com.selradex.util.GoUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileFilter

object GoFileFilter : VirtualFileFilter {
  override fun accept(file: VirtualFile): Boolean = GoUtil.isGoFile(file.nameSequence)
}
