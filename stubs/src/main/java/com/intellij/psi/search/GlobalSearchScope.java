// Stand-in for the host (IntelliJ Platform): the set of files a search looks in.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GlobalSearchScope {
  private final Project myProject;

  protected GlobalSearchScope(@Nullable Project project) { myProject = project; }

  public @Nullable Project getProject() { return myProject; }

  public abstract boolean contains(@NotNull VirtualFile file);
}
