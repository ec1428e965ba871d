package com.selradex.vgo;

import com.intellij.host.Host;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.example.ModulesCommand;
import com.selradex.vgo.mod.parser.VgoParserDefinition;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class VgoModulesTest {
  @TempDir Path dir;

  private static Map<String, VgoModule> modules(Project project) {
    return VgoModulesRegistry.getInstance(project).getModules(project.getModule()).stream()
      .collect(Collectors.toMap(VgoModule::getImportPath, m -> m));
  }

  @Test
  void readsEveryGoModAndFollowsSavedEdits() throws Exception {
    Path w = VgoFixture.create(dir);
    Project project = ModulesCommand.open(w);
    Map<String, VgoModule> modules = modules(project);
    assertEquals(List.of("example.com/app", "example.com/broken", "example.com/lib"), modules.keySet().stream().sorted().toList());
    VgoModule app = modules.get("example.com/app");
    assertEquals("1.18", app.getGoVersion());
    Map<String, VgoDependency> deps = app.getDependencies().stream().collect(Collectors.toMap(VgoDependency::getImportPath, d -> d));
    assertEquals(w.resolve("lib").toString(), deps.get("example.com/lib").getRoot().getPath());
    assertEquals("../lib", ((VgoDependencyImpl)deps.get("example.com/lib")).getReplace().getImportPath());
    assertNull(deps.get("example.com/dep").getRoot(), "not downloaded yet");
    assertTrue(modules.get("example.com/broken").dependenciesAreUnknown(), "go list fails: the name comes from go.mod");
    assertFalse(Files.exists(w.resolve("app/go.sum")), "go list works on a copy of go.mod");

    VirtualFile goMod = VgoFixture.file(w.resolve("app/go.mod"));
    Document document = FileDocumentManager.getInstance().getDocument(goMod);
    long count = VgoModulesRegistry.getInstance(project).getModificationCount();
    save(document, document.getText().replace("module example.com/app", "// a comment\nmodule   example.com/app"));
    assertEquals(count, VgoModulesRegistry.getInstance(project).getModificationCount(), "comments and blanks don't count");
    save(document, document.getText().replace("go 1.18", "go 1.19"));
    assertEquals("1.19", modules(project).get("example.com/app").getGoVersion());
  }

  private static void save(Document document, String text) {
    document.setText(text);
    FileDocumentManager.getInstance().saveDocument(document);
    Host.flush();
  }

  @Test
  void checksumKeepsOnlyTheIndirectComment() throws Exception {
    VirtualFile goMod = VgoFixture.file(VgoFixture.create(dir).resolve("lib/go.mod"));
    Project project = ModulesCommand.open(dir.resolve("lib"));
    VgoStatusTracker.GoModFileCrcCalculator calculator = new VgoStatusTracker.GoModFileCrcCalculator();
    String text = "module a\n\nrequire b v1.0.0\n";
    long crc = calculator.calculateCrc(project, goMod, text);
    assertEquals(crc, calculator.calculateCrc(project, goMod, "// x\nmodule   a\nrequire b v1.0.0 // y\n"));
    assertNotEquals(crc, calculator.calculateCrc(project, goMod, "module a\n\nrequire b v1.0.0 // indirect\n"));
    assertNotEquals(crc, calculator.calculateCrc(project, goMod, "module a\n\nrequire b v1.0.1\n"));
    assertFalse(calculator.isIgnoredToken(com.selradex.vgo.mod.psi.VgoTypes.LINE_COMMENT, "// indirect", new VgoParserDefinition()));
  }

  @Test
  void readDependenciesParsesGoListStream(@TempDir Path root) {
    String json = "{\"Path\": \"example.com/app\", \"Main\": true, \"GoVersion\": \"1.18\", \"Dir\": \"/w/app\"}\n" +
                  "{\"Path\": \"example.com/lib\", \"Version\": \"v0.0.0\", \"Time\": \"x\", \"Replace\": {\"Path\": \"../lib\", \"Dir\": \"/w/lib\"}," +
                  " \"Dir\": \"/w/lib\"}\n{\"Version\": \"v1\"}\n{\"Path\": \"example.com/u\", \"Indirect\": true, \"Update\": {\"Path\": \"p\"}}\n";
    Pair<VgoDependency, List<VgoDependency>> pair =
      new VgoModuleInfoProvider.VgoModuleInfoProviderImpl().readDependencies(VgoFixture.file(root), json);
    assertEquals("example.com/app", pair.first.getImportPath());
    assertEquals("1.18", pair.first.getGoVersion());
    assertEquals("[example.com/lib v0.0.0 => ../lib, example.com/u // indirect]", pair.second.toString(), "the object without Path is dropped");
  }
}
