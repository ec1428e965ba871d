// Stand-in for the host (IntelliJ Platform): an activity run once a project is opened.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
  void runActivity(Project project);
}
