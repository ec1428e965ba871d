// Stand-in for the host (IntelliJ Platform): the file name index, answered by walking the scope's project directory.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FilenameIndex {
  public static @NotNull Collection<VirtualFile> getVirtualFilesByName(@NotNull String name, @NotNull GlobalSearchScope scope) {
    List<VirtualFile> files = new ArrayList<>();
    Project project = scope.getProject();
    if (project != null) FileTypeIndex.collect(project.getBaseDir(), file -> file.getName().equals(name) && scope.contains(file), files);
    return files;
  }
}
