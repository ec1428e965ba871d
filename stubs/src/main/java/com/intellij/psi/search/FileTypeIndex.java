// Stand-in for the host (IntelliJ Platform): the file type index, answered by walking the scope's project directory.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * Both lookups walk just the project's base directory, finding nothing when the scope has no
 * project; the platform answers from its index of all files in scope.
 */
public final class FileTypeIndex {
  public static boolean containsFileOfType(FileType fileType, GlobalSearchScope scope) {
    Project project = scope.getProject();
    return project != null && contains(project.getBaseDir(), fileType, scope);
  }

  public static @NotNull Collection<VirtualFile> getFiles(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    List<VirtualFile> files = new ArrayList<>();
    Project project = scope.getProject();
    if (project != null) collect(project.getBaseDir(), file -> file.getFileType() == fileType && scope.contains(file), files);
    return files;
  }

  static void collect(@Nullable VirtualFile file, @NotNull Predicate<VirtualFile> condition, @NotNull List<VirtualFile> files) {
    if (file == null) return;
    if (!file.isDirectory()) {
      if (condition.test(file)) files.add(file);
      return;
    }
    for (VirtualFile child : file.getChildren()) collect(child, condition, files);
  }

  private static boolean contains(VirtualFile file, FileType fileType, GlobalSearchScope scope) {
    if (file == null) return false;
    if (!file.isDirectory()) return file.getFileType() == fileType && scope.contains(file);
    for (VirtualFile child : file.getChildren()) if (contains(child, fileType, scope)) return true;
    return false;
  }
}
