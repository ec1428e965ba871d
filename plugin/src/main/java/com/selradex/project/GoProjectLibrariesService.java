/*
 * Per-project persistent component, stored in the workspace file, holding one switch for indexing
 * the whole GOPATH. getInstance fetches the project's service, and the getter and setter read and
 * write the single state object. The platform saves that object via getState and restores it via
 * loadState, which copies fields into it instead of replacing it.
 */
package com.selradex.project;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.NotNull;

/**
 * Project library settings: whether the entire GOPATH is indexed as the project's libraries.
 */
@State(name = "GoLibraries", storages = @Storage("$WORKSPACE_FILE$"))
@Service(Service.Level.PROJECT)
public final class GoProjectLibrariesService implements PersistentStateComponent<GoProjectLibrariesService.LibrariesState> {
  private final LibrariesState myState = new LibrariesState();

  public static GoProjectLibrariesService getInstance(@NotNull Project project) {
    return project.getService(GoProjectLibrariesService.class);
  }

  public boolean getIndexEntireGopath() {
    return myState.indexEntireGopath;
  }

  public void setIndexEntireGopath(boolean indexEntireGopath) {
    myState.indexEntireGopath = indexEntireGopath;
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
    /**
     * Written as an XML attribute; a plain boolean field, so it starts false.
     */
    @Attribute("indexEntireGopath")
    public boolean indexEntireGopath;
  }
}
