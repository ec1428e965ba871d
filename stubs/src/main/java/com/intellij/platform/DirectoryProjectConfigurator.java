// Stand-in for the host (IntelliJ Platform): configures a project opened on a directory.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;

public interface DirectoryProjectConfigurator {
  void configureProject(Project project, VirtualFile baseDir, Ref<Module> moduleRef, boolean isProjectCreatedWithWizard);
}
