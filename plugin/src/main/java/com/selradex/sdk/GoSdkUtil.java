/*
 * Static helpers that find a Go SDK on this machine, locate its go binary, read its version from
 * the SDK files, list GOPATH roots and the project's Go modules, and build cache dependency lists.
 * suggestSdkDirectory passes each candidate through adjustSdkDir before getGoExecutable checks it.
 * retrieveGoVersion supplies the version that GoSdkImpl reads lazily.
 */
package com.selradex.sdk;

import com.selradex.GoEnvironmentUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoSdkUtil {
  static final Logger LOG = Logger.getInstance(GoSdkUtil.class);
  private static final Pattern MAJOR_VERSION = Pattern.compile("^(\\d+\\.\\d+)");
  // Older SDKs have no VERSION file; their version sits in a generated source file.
  private static final Pattern GENERATED_VERSION = Pattern.compile("(?:const version|TheVersion)\\s*=\\s*[`\"]go([^`\"]+)[`\"]");
  /**
   * Paths relative to the SDK home, tried in this order after the VERSION file.
   */
  private static final String[] VERSION_SOURCES = {"src/internal/buildcfg/zbootstrap.go", "src/runtime/internal/sys/zversion.go"};

  private GoSdkUtil() {
  }

  /** $GOROOT, the go binary on PATH (links resolved), then the usual install places. */
  @Nullable
  public static VirtualFile suggestSdkDirectory() {
    // The order of candidates sets the priority: the first one that holds a go binary wins.
    List<String> candidates = new ArrayList<>();
    String goRoot = System.getenv("GOROOT");
    if (goRoot != null) candidates.add(goRoot);
    for (String dir : splitPath(System.getenv("PATH"))) {
      Path go = Path.of(dir, GoEnvironmentUtil.getBinaryFileNameForPath("go"));
      try {
        // toRealPath follows symlinks, so a linked go resolves to the real binary, and two
        // getParent calls climb from it past bin to the home. A binary at the filesystem root has
        // no grandparent, so toString throws NullPointerException, which is caught and skipped
        // along with I/O errors.
        if (Files.isExecutable(go)) candidates.add(go.toRealPath().getParent().getParent().toString());
      }
      catch (IOException | NullPointerException ignored) {
      }
    }
    candidates.addAll(Arrays.asList("/usr/local/go", "/usr/lib/go"));
    for (String candidate : candidates) {
      // adjustSdkDir lets a candidate that is itself a bin directory stand for the home above it.
      VirtualFile dir = adjustSdkDir(LocalFileSystem.getInstance().findFileByPath(candidate));
      if (getGoExecutable(dir) != null) return dir;
    }
    return null;
  }

  private static List<String> splitPath(@Nullable String path) {
    // Splitting keeps empty entries, such as the one a doubled separator leaves, so callers that
    // care must skip them themselves.
    return path == null ? List.of() : Arrays.asList(path.split(File.pathSeparator));
  }

  @Nullable
  public static VirtualFile getGoExecutable(@Nullable VirtualFile sdkHome) {
    return getSdkExecutable(sdkHome, GoEnvironmentUtil.getBinaryFileNameForPath("go"));
  }

  /** {@code <home>/bin/<name>}, if it is a file. */
  @Nullable
  public static VirtualFile getSdkExecutable(@Nullable VirtualFile sdkHome, @NotNull String executableName) {
    VirtualFile file = sdkHome != null && sdkHome.isDirectory() ? sdkHome.findFileByRelativePath("bin/" + executableName) : null;
    // A directory that happens to carry the binary's name is rejected.
    return file != null && !file.isDirectory() ? file : null;
  }

  /** A chosen go binary or its bin directory stands for the SDK home above them. */
  @Nullable
  public static VirtualFile adjustSdkDir(@Nullable VirtualFile file) {
    if (file == null) return null;
    if (!file.isDirectory() && file.getName().equals(GoEnvironmentUtil.getBinaryFileNameForPath("go"))) file = file.getParent();
    // A bin directory moves up only when go sits directly in it and not at bin/go below it. For
    // example, /usr/local/go/bin holding go becomes /usr/local/go, while a home that is merely
    // named bin and has its own bin/go stays as it is.
    if (file != null && file.getName().equals("bin") && getGoExecutable(file) == null && file.findChild(GoEnvironmentUtil.getBinaryFileNameForPath("go")) != null) {
      return file.getParent();
    }
    return file;
  }

  /** The first line of the home's VERSION file without "go", e.g. "1.19.8", or the generated sources' version. */
  @Nullable
  public static String retrieveGoVersion(@NotNull String sdkHomeUrl) {
    Path home = Path.of(VfsUtilCore.urlToPath(sdkHomeUrl));
    try {
      Path versionFile = home.resolve("VERSION");
      if (Files.isRegularFile(versionFile)) {
        // Only the first line counts; a blank first line falls through to the generated sources.
        String line = Files.readString(versionFile).lines().findFirst().orElse("").trim();
        // For example, a first line "go1.21.0" gives "1.21.0".
        if (!line.isEmpty()) return line.startsWith("go") ? line.substring(2) : line;
      }
      for (String source : VERSION_SOURCES) {
        Path file = home.resolve(source);
        // find rather than matches, because the constant sits in the middle of a Go source file;
        // group 1 is the text after "go" up to the closing quote or backtick.
        Matcher matcher = Files.isRegularFile(file) ? GENERATED_VERSION.matcher(Files.readString(file)) : null;
        if (matcher != null && matcher.find()) return matcher.group(1);
      }
    }
    catch (IOException | RuntimeException e) {
      // RuntimeException also covers errors such as an invalid path from resolve, so an unreadable
      // SDK gives null to the caller instead of an exception.
      LOG.debug("Cannot read the version of " + home + ": " + e);
    }
    return null;
  }

  /** "1.19.8" or "1.21rc2" gives "1.19" / "1.21"; null when the text doesn't start with a release number. */
  @Nullable
  public static String getSdkMajorVersion(@NotNull String version) {
    Matcher matcher = MAJOR_VERSION.matcher(version);
    return matcher.find() ? matcher.group(1) : null;
  }

  @Nullable
  public static String getDevelSdkMajorVersion(@NotNull String version) {
    // A version that starts with "devel" has no release number, so all such versions map to the
    // single key "devel".
    return version.startsWith("devel") ? "devel" : null;
  }

  /** The existing directories of $GOPATH. */
  @NotNull
  public static Collection<VirtualFile> getGoPathsRootsFromEnvironment() {
    List<VirtualFile> roots = new ArrayList<>();
    for (String path : splitPath(System.getenv("GOPATH"))) {
      // Empty entries are skipped rather than looked up.
      VirtualFile root = path.isEmpty() ? null : LocalFileSystem.getInstance().findFileByPath(path);
      if (root != null && root.isDirectory()) roots.add(root);
    }
    return roots;
  }

  /** Go's default GOPATH, {@code <home>/go}, if it exists. */
  @Nullable
  public static VirtualFile getDefaultGoPath() {
    VirtualFile dir = LocalFileSystem.getInstance().findFileByPath(System.getProperty("user.home") + "/go");
    return dir != null && dir.isDirectory() ? dir : null;
  }

  public static boolean isInSdk(@NotNull Project project, @Nullable Module module, @Nullable VirtualFile file) {
    VirtualFile home = GoSdkService.getInstance(project).getSdk(module).getHomeDir();
    // With strict set to false, the home directory itself counts as inside the SDK.
    return home != null && file != null && VfsUtilCore.isAncestor(home, file, false);
  }

  /** The project's modules that have Go support and an SDK. */
  @NotNull
  public static Collection<Module> getGoModules(@NotNull Project project) {
    List<Module> modules = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (GoSdkService.getInstance(project).isGoModule(module)) modules.add(module);
    }
    return modules;
  }

  /** The project SDK service (a modification tracker bumped on every SDK change) followed by the given extras. */
  public static Object @NotNull [] getSdkAndLibrariesCacheDependencies(@NotNull Project project, @Nullable Module module, Object... extra) {
    List<Object> dependencies = new ArrayList<>();
    // The service comes first, so a value cached with these dependencies is dropped when the SDK
    // changes as well as when any extra changes.
    dependencies.add(GoSdkService.getInstance(project));
    dependencies.addAll(Arrays.asList(extra));
    return dependencies.toArray();
  }
}
