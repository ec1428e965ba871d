// Stand-in for the host (IntelliJ Platform): the project's run configurations (the lessons remove theirs by name).
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RunManager {
  private static final Map<Project, RunManager> ourManagers = new ConcurrentHashMap<>();
  private final List<RunnerAndConfigurationSettings> mySettings = new CopyOnWriteArrayList<>();

  public static @NotNull RunManager getInstance(@NotNull Project project) {
    return ourManagers.computeIfAbsent(project, p -> new RunManager());
  }

  /**
   * Nothing in this class adds settings, so this list is always empty, unlike the platform, where
   * it holds the project's run configurations.
   */
  public @NotNull List<RunnerAndConfigurationSettings> getAllSettings() { return new ArrayList<>(mySettings); }

  public void removeConfiguration(@NotNull RunnerAndConfigurationSettings settings) { mySettings.remove(settings); }
}
