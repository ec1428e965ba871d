/*
 * Project-level service that holds a single flag, saved in the workspace file under the component
 * name VgoProject. getState hands out the live state object, so whatever the setter writes is what
 * gets saved; loadState copies stored values into that same object.
 */
package com.selradex.vgo.configuration;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.NotNull;

/**
 * Whether the Go modules (go.mod) integration is on for the project.
 */
@State(name = "VgoProject", storages = @Storage("$WORKSPACE_FILE$"))
@Service(Service.Level.PROJECT)
public final class VgoProjectSettings implements PersistentStateComponent<VgoProjectSettings.VgoState> {
  /**
   * Created once and never replaced: loadState copies into it, so references to the state stay
   * valid.
   */
  private final VgoState myState = new VgoState();

  public static VgoProjectSettings getInstance(@NotNull Project project) {
    return project.getService(VgoProjectSettings.class);
  }

  public boolean isIntegrationEnabled() {
    return myState.integrationEnabled;
  }

  public void setIntegrationEnabled(boolean enabled) {
    myState.integrationEnabled = enabled;
  }

  @Override
  public @NotNull VgoState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull VgoState state) {
    XmlSerializerUtil.copyBean(state, myState);
  }

  public static class VgoState {
    /**
     * Stored as an XML attribute. It defaults to false, so the integration stays off until
     * enabled.
     */
    @Attribute("integrationEnabled")
    public boolean integrationEnabled;
  }
}
