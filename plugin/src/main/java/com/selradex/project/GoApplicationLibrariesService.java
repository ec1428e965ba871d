/*
 * Application-wide persistent component that keeps a list of library root URLs in goLibraries.xml
 * and turns them into virtual files on request. The platform saves through getState and restores
 * through loadState, which copies the loaded bean's fields into the one state object, so getState
 * keeps returning the same instance. getUserDefinedLibraries reads that list through the
 * registered service.
 */
package com.selradex.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * GOPATH roots the user added for every project, kept as URLs.
 */
@State(name = "GoLibraries", storages = @Storage("goLibraries.xml"))
@Service
public final class GoApplicationLibrariesService implements PersistentStateComponent<GoApplicationLibrariesService.LibrariesState> {
  private final LibrariesState myState = new LibrariesState();

  @NotNull
  public static Collection<VirtualFile> getUserDefinedLibraries() {
    List<VirtualFile> roots = new ArrayList<>();
    for (String url : ApplicationManager.getApplication().getService(GoApplicationLibrariesService.class).myState.urls) {
      // A URL that does not resolve is skipped, so the result can be shorter than the stored list,
      // or empty if none resolve.
      VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(url);
      if (root != null) roots.add(root);
    }
    return roots;
  }

  @Override
  public @NotNull LibrariesState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull LibrariesState state) {
    XmlSerializerUtil.copyBean(state, myState);
  }

  public static class LibrariesState {
    public List<String> urls = new ArrayList<>();
  }
}
