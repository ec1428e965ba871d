// Stand-in for the host (IntelliJ Platform): a module: the project's directory is its one content root.
package com.intellij.openapi.module;

import com.intellij.host.ServiceContainer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public class Module extends ServiceContainer {
  private final Project myProject;
  private final String myName;
  private final Path myRoot;

  public Module(@NotNull Project project, @NotNull String name, @NotNull Path root) {
    super(project, "module");
    myProject = project;
    myName = name;
    myRoot = root;
  }

  public @NotNull Project getProject() { return myProject; }
  public @NotNull String getName() { return myName; }
  public @NotNull String getModuleFilePath() { return myRoot.resolve(Project.DIRECTORY_STORE_FOLDER).resolve(myName + ".iml").toString(); }
  public @Nullable VirtualFile getContentRoot() { return LocalFileSystem.getInstance().findFileByNioFile(myRoot); }
  public @NotNull GlobalSearchScope getModuleContentScope() {
    VirtualFile root = getContentRoot();
    return root == null ? GlobalSearchScope.EMPTY_SCOPE : GlobalSearchScopesCore.directoryScope(myProject, root, true);
  }
  @Override public boolean isDisposed() { return super.isDisposed() || Disposer.isDisposed(this); }

  @Override protected @NotNull Path getStateDirectory() { return myRoot.resolve(Project.DIRECTORY_STORE_FOLDER).resolve(myName); }

  @Override public String toString() { return "Module: '" + myName + "'"; }
}
