package com.selradex.example;

import com.intellij.host.Host;
import com.intellij.openapi.project.Project;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkType;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.sdk.download.GoDownloadingSdk;

import java.nio.file.Path;

/**
 * sdk [<path>]: what the SDK chooser shows for the suggested home or the given path (valid, normalised, name, version);
 * a valid path becomes the SDK of the project in the current directory, which is kept for the next run.
 * sdk --download <version> <home>: sets an SDK being downloaded into <home> as the project's SDK and waits for the download.
 */
public final class SdkCommand {
  public static void run(String[] args) {
    GoSdkType type = new GoSdkType();
    Project project = Host.openProject(Path.of("").toAbsolutePath());
    GoSdkService service = GoSdkService.getInstance(project);
    System.out.println("project " + project.getBasePath() + ", SDK: " + describe(service.getSdk(null)));
    if (args.length > 3 && args[1].equals("--download")) {
      String home = Path.of(args[3]).toAbsolutePath().normalize().toString();
      Host.application().invokeAndWait(() -> service.setSdk(new GoDownloadingSdk(args[2], home)));
      Host.flush();
      System.out.println("project SDK set: " + describe(service.getSdk(null)));
      return;
    }
    String path = args.length > 1 ? Path.of(args[1]).toAbsolutePath().normalize().toString() : type.suggestHomePath();
    System.out.println((args.length > 1 ? "path: " : "suggested home: ") + path);
    if (path == null) return;
    String home = type.adjustSelectedSdkHome(path);
    boolean valid = type.isValidSdkHome(home);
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
