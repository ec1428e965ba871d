// Stand-in for the host (IntelliJ Platform): a project on a directory, with one module on it; its services keep their state in
// <dir>/.idea-standin.
package com.intellij.openapi.project;

import com.intellij.host.Host;
import com.intellij.host.ServiceContainer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public class Project extends ServiceContainer {
  public static final String DIRECTORY_STORE_FOLDER = ".idea-standin";
  private final Path myBasePath;
  private final Module myModule;

  public Project(Path basePath) {
    super(Host.application(), "project");
    myBasePath = basePath;
    myModule = new Module(this, getName(), basePath);
  }

  public String getName() { return String.valueOf(myBasePath.getFileName()); }
  public String getBasePath() { return myBasePath.toString(); }
  public VirtualFile getBaseDir() { return LocalFileSystem.getInstance().findFileByNioFile(myBasePath); }
  public Module getModule() { return myModule; }

  @Override protected Path getStateDirectory() { return myBasePath.resolve(DIRECTORY_STORE_FOLDER); }
}
