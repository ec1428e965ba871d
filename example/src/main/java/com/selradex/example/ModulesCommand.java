/*
 * Opens a project on a directory and prints every Go module the registry holds for the project's
 * module, with its go version and dependencies. It then changes the go directive in one module's
 * go.mod, saves it, prints the modules again and puts the original text back. The order matters:
 * open, print, edit, print, restore. The open helper is public and may be used by other commands.
 * It gives the project an SDK when it has none and schedules a dependency update before returning
 * the project.
 */
package com.selradex.example;

import com.intellij.host.Host;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** modules <dir>: the go.mod modules read on opening the directory, then again after the command edits a go.mod's go version. */
public final class ModulesCommand {
  public static void run(String[] args) {
    Project project = open(Path.of(args[1]));
    Module module = project.getModule();
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    print(registry, module);
    // The module whose root path sorts first is chosen, so the same module is edited on every run.
    // If there are no modules, this gives null and the command ends after the first listing.
    VgoModule first = registry.getModules(module).stream().min(Comparator.comparing(m -> m.getRoot().getPath())).orElse(null);
    VirtualFile goMod = first != null ? first.getRoot().findChild("go.mod") : null;
    if (goMod == null) return;
    Document document = FileDocumentManager.getInstance().getDocument(goMod);
    String original = document.getText();
    Matcher go = Pattern.compile("(?m)^go\\s+(\\S+)").matcher(original);
    // Toggles the version so the second listing always differs. For example, "go 1.19" becomes
    // 1.18, while "go 1.21" or a file with no go line becomes 1.19.
    String version = go.find() && go.group(1).equals("1.19") ? "1.18" : "1.19";
    // The reset is needed because the find on the line above moved the matcher past the match.
    // Only the first go line is replaced; if there is none, a go line is appended.
    String edited = go.reset().find() ? go.replaceFirst("go " + version) : original + "\ngo " + version + "\n";
    System.out.println("edit " + goMod.getPath() + ": go " + version + ", saved");
    setText(document, edited);
    print(registry, module);
    // Writes the original text back and saves it, so the go.mod on disk is the same after the run
    // as before it.
    setText(document, original);
  }

  /** Opens the project on the directory with the Go SDK found on the machine when it has none, and reads its go.mod files. */
  public static Project open(Path dir) {
    Project project = Host.openProject(dir.toAbsolutePath().normalize());
    // GoSdk.NULL is the value for "no SDK". The SDK is set through invokeAndWait, and only then
    // are the module dependencies scheduled for an update.
    if (GoSdkService.getInstance(project).getSdk(null) == GoSdk.NULL) {
      ApplicationManager.getApplication().invokeAndWait(
        () -> GoSdkService.getInstance(project).setSdkHomePath(GoSdkUtil.suggestSdkDirectory().getPath()));
      VgoModulesRegistry.getInstance(project).getStatusTracker(project.getModule()).scheduleUpdatingDependenciesOfAllModules();
    }
    Host.flush();
    return project;
  }

  /**
   * The text is set, then saved to the file on disk, then the host is flushed. This happens before
   * the next print, so the listing is read after the change has been written.
   */
  private static void setText(Document document, String text) {
    document.setText(text);
    FileDocumentManager.getInstance().saveDocument(document);
    Host.flush();
  }

  private static void print(VgoModulesRegistry registry, Module module) {
    // Modules are printed in import-path order, not the root-path order used to choose the edited
    // module. A module with no go version is printed without the parenthesis, and a dependency
    // with no root is printed as "not downloaded".
    registry.getModules(module).stream().sorted(Comparator.comparing(VgoModule::getImportPath)).forEach(m -> {
      System.out.println("module " + m.getImportPath() + (m.getGoVersion() != null ? " (go " + m.getGoVersion() + ")" : "") + " at " + m.getRoot().getPath());
      if (m.dependenciesAreUnknown()) System.out.println("  dependencies unknown");
      m.getDependencies().forEach(d -> System.out.println(
        "  " + d + ": " + (d.getRoot() != null ? d.getRoot().getPath() : "not downloaded")));
    });
  }
}
