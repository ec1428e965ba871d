// Stand-in for the host (IntelliJ Platform): a module: its content root is the project's directory.
package com.intellij.openapi.module;

import com.intellij.host.ServiceContainer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;

import java.nio.file.Path;

/**
 * Has exactly one content root, the directory it was built on, where a platform module may have
 * several or none.
 */
public class Module extends ServiceContainer {
  private final Project myProject;
  private final String myName;
  private final Path myRoot;

  public Module(Project project, String name, Path root) {
    super(project, "module");
    myProject = project;
    myName = name;
    myRoot = root;
  }

  public Project getProject() { return myProject; }
  public String getName() { return myName; }
  public String getModuleFilePath() { return myRoot.resolve(Project.DIRECTORY_STORE_FOLDER).resolve(myName + ".iml").toString(); }
  public VirtualFile getContentRoot() { return LocalFileSystem.getInstance().findFileByNioFile(myRoot); }

  public GlobalSearchScope getModuleContentScope() {
    VirtualFile root = getContentRoot();
    return root != null ? GlobalSearchScopesCore.directoryScope(myProject, root, true) : new GlobalSearchScope(myProject) {
      @Override public boolean contains(VirtualFile file) { return false; }
    };
  }

  @Override protected Path getStateDirectory() { return myRoot.resolve(Project.DIRECTORY_STORE_FOLDER).resolve(myName); }
}
