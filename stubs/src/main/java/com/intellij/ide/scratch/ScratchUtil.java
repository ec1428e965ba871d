// Stand-in for the host (IntelliJ Platform): scratch files: those under the scratches directory named by the system property "idea.scratch.path" (none when unset).
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

public final class ScratchUtil {
  public static boolean isScratch(VirtualFile file) {
    String root = System.getProperty("idea.scratch.path");
    return root != null && file != null && file.getPath().startsWith(root.replaceAll("/+$", "") + "/");
  }
}
