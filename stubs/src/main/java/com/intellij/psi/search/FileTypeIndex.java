// Stand-in for the host (IntelliJ Platform): the file type index, answered by walking the scope's project directory.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class FileTypeIndex {
  public static boolean containsFileOfType(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    Project project = scope.getProject();
    return project != null && contains(project.getBaseDir(), fileType, scope);
  }

  private static boolean contains(VirtualFile file, FileType fileType, GlobalSearchScope scope) {
    if (file == null) return false;
    if (!file.isDirectory()) return file.getFileType() == fileType && scope.contains(file);
    for (VirtualFile child : file.getChildren()) if (contains(child, fileType, scope)) return true;
    return false;
  }
}
