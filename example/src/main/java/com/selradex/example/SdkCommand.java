package com.selradex.example;

import com.intellij.host.Host;
import com.intellij.openapi.project.Project;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkType;
import com.selradex.sdk.GoSdkVersion;

import java.nio.file.Path;

/**
 * sdk [<path>]: what the SDK chooser shows for the suggested home or the given path (valid, normalised, name, version);
 * a valid path becomes the SDK of the project in the current directory, which is kept for the next run.
 */
public final class SdkCommand {
  public static void run(String[] args) {
    GoSdkType type = new GoSdkType();
    Project project = Host.openProject(Path.of("").toAbsolutePath());
    GoSdkService service = GoSdkService.getInstance(project);
    System.out.println("project " + project.getBasePath() + ", SDK: " + describe(service.getSdk(null)));
    String path = args.length > 1 ? Path.of(args[1]).toAbsolutePath().normalize().toString() : type.suggestHomePath();
    System.out.println((args.length > 1 ? "path: " : "suggested home: ") + path);
    if (path == null) return;
    boolean valid = type.isValidSdkHome(path);
    String home = type.adjustSelectedSdkHome(path);
    System.out.println("valid: " + valid + ", normalised: " + home + ", name: " + type.suggestSdkName(null, home) +
                       ", version: " + type.getVersionString(home) + " (" + GoSdkVersion.fromText(type.getVersionString(home)).name() + ")");
    if (args.length > 1 && valid) {
      Host.application().invokeAndWait(() -> service.setSdk(GoSdk.fromHomePath(home)));
      Host.flush();
      System.out.println("project SDK set: " + describe(service.getSdk(null)));
    }
  }

  private static String describe(GoSdk sdk) {
    return sdk == GoSdk.NULL ? "none" : sdk.getHomeUrl() + " (Go " + sdk.getVersion() + (sdk.isValid() ? ")" : ", not valid)");
  }
}
