package com.selradex.example;

import com.intellij.host.Host;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** modules <dir>: the go.mod modules read on opening the directory (startup), then again after the command edits a go.mod's go version. */
public final class ModulesCommand {
  public static void run(String[] args) {
    Project project = Host.openProject(Path.of(args[1]));
    Module module = project.getModule();
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    Host.flush();
    print(registry, module);
    VgoModule first = registry.getModules(module).stream().min(Comparator.comparing(m -> m.getRoot().getPath())).orElse(null);
    VirtualFile goMod = first != null ? first.getRoot().findChild("go.mod") : null;
    if (goMod == null) return;
    Document document = FileDocumentManager.getInstance().getDocument(goMod);
    String original = document.getText();
    Matcher go = Pattern.compile("(?m)^go\\s+(\\S+)").matcher(original);
    String version = go.find() && go.group(1).equals("1.19") ? "1.18" : "1.19";
    String edited = go.reset().find() ? go.replaceFirst("go " + version) : original + "\ngo " + version + "\n";
    System.out.println("edit " + goMod.getPath() + ": go " + version + ", saved");
    setText(document, edited);
    print(registry, module);
    setText(document, original);
  }

  private static void setText(Document document, String text) {
    document.setText(text);
    FileDocumentManager.getInstance().saveDocument(document);
    Host.flush();
  }

  static void print(VgoModulesRegistry registry, Module module) {
    registry.getModules(module).stream().sorted(Comparator.comparing(VgoModule::getImportPath)).forEach(m -> {
      System.out.println("module " + m.getImportPath() + " (go " + m.getGoVersion() + ") at " + m.getRoot().getPath());
      if (m.dependenciesAreUnknown()) System.out.println("  dependencies unknown");
      m.getDependencies().forEach(d -> System.out.println(
        "  " + d + ": " + (d.getRoot() != null ? d.getRoot().getPath() : "not downloaded")));
    });
  }
}
