package com.selradex.example;

import com.intellij.host.Host;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;

/**
 * {@code open <dir>}: loads the plug-in, opens a project on the directory, creates every service and
 * extension the plug-in registers and lists what was created.
 */
public final class OpenCommand {
  public static void run(String[] args) {
    if (args.length < 2) {
      System.err.println("usage: open <dir>");
      System.exit(2);
    }
    Project project = Host.openProject(Path.of(args[1]));
    Host.createAll(project);
    Host.flush();
    Host.report().forEach(System.out::println);
    System.out.println("Go modules integration: " + com.selradex.vgo.configuration.VgoProjectSettings.getInstance(project).isIntegrationEnabled() +
                       ", index entire GOPATH: " + com.selradex.project.GoProjectLibrariesService.getInstance(project).getIndexEntireGopath());
  }
}
