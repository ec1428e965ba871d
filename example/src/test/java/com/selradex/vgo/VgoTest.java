/*
 * Sets up a Go module proxy on disk holding the modules dep and extra, plus a workspace with the
 * modules app, lib and broken, and opens the workspace once as a shared project. The tests with an
 * Order run in sequence on that shared project and workspace. The first checks how dependencies
 * are read and refreshed after saves. The second applies the download fix, which leaves dep in the
 * module cache. The third relies on that state when it resolves imports through the modules. The
 * two tests without an Order write their own go.mod into a fresh temporary directory.
 */
package com.selradex.vgo;

import com.intellij.codeInspection.*;
import com.intellij.host.Host;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.search.*;
import com.selradex.example.*;
import com.selradex.index.GoImportIndex;
import com.selradex.psi.impl.*;
import com.selradex.psi.impl.imports.*;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.mod.inspections.VgoUnusedDependencyInspection;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.project.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** Proxy (GOPROXY, example/pom.xml): dep (imported), extra (never imported); lib replaces one; broken needs a module none has. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VgoTest {
  /**
   * Static, so JUnit gives the whole class one directory, which is the workspace that open() fills
   * and every ordered test reads.
   */
  @TempDir static Path w;
  static Project project;

  @BeforeAll
  static void open() throws Exception {
    String proxy = System.getenv("GOPROXY");
    Assumptions.assumeTrue(proxy != null && proxy.startsWith("file://"));
    // Empties the module cache so that dep and extra start out undownloaded, as the expectations
    // of the first two tests need.
    new ProcessBuilder("go", "clean", "-modcache").start().waitFor();
    for (String m : List.of("dep", "extra")) {
      // Lays out each module the way a proxy serves it under <module>/@v: a version list, an
      // .info, a .mod and a .zip for v1.0.0.
      Path v = Path.of(proxy.substring(7), "example.com", m, "@v");
      write(v.resolve("list"), "v1.0.0");
      write(v.resolve("v1.0.0.info"), "{\"Version\":\"v1.0.0\"}");
      write(v.resolve("v1.0.0.mod"), "module example.com/" + m);
      try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(v.resolve("v1.0.0.zip")))) {
        // Go module zips hold each file under "<module>@<version>/", so the go.mod entry needs
        // that prefix.
        zip.putNextEntry(new ZipEntry("example.com/" + m + "@v1.0.0/go.mod"));
        zip.write(("module example.com/" + m).getBytes());
      }
    }
    write(w.resolve("lib/go.mod"), "module example.com/lib\n\ngo 1.18\n");
    write(w.resolve("lib/lib.go"), "package lib\n");
    // app requires dep, extra and lib, and replaces lib with the sibling directory. main.go below
    // imports sub, dep and lib but never extra, which makes extra the unused one.
    write(w.resolve("app/go.mod"), "module example.com/app\n\ngo 1.18\n\nrequire (\n\texample.com/dep v1.0.0\n\texample.com/extra v1.0.0\n" +
                                   "\texample.com/lib v0.0.0\n)\n\nreplace example.com/lib => ../lib\n");
    write(w.resolve("app/main.go"), "package main\n\nimport (\n\t\"example.com/app/sub\"\n\t\"example.com/dep\"\n\t\"example.com/lib\"\n)\n");
    write(w.resolve("app/sub/sub.go"), "package sub\n");
    // broken has no go directive and requires a module the proxy does not serve, so listing its
    // dependencies fails.
    write(w.resolve("broken/go.mod"), "module example.com/broken\n\nrequire example.com/missing v1.0.0\n");
    project = ModulesCommand.open(w);
  }

  /**
   * Files.createDirectories returns the parent it created, so the file is resolved against it and
   * written with any missing folders made first.
   */
  static void write(Path file, String text) throws Exception { Files.writeString(Files.createDirectories(file.getParent()).resolve(file.getFileName()), text); }

  /**
   * Refreshes so that files written straight to disk by these tests become visible in the virtual
   * file system.
   */
  static VirtualFile file(String path) { return LocalFileSystem.getInstance().refreshAndFindFileByNioFile(w.resolve(path)); }

  /**
   * Throws NoSuchElementException when no registered module has exactly that import path.
   */
  static VgoModule module(String path) {
    return VgoModulesRegistry.getInstance(project).getModules().stream().filter(m -> m.getImportPath().equals(path)).findFirst().get();
  }

  @Test
  @Order(1)
  void modulesAreReadAndFollowSavedEdits() {
    // Each dependency is shown with its root directory. dep and extra have not been downloaded, so
    // their root is null, while lib's root is the replacement directory in the workspace.
    assertEquals("[example.com/dep v1.0.0 null, example.com/extra v1.0.0 null, example.com/lib v0.0.0 => ../lib " + w.resolve("lib") + "]",
                 module("example.com/app").getDependencies().stream().map(d -> d + " " + (d.getRoot() == null ? null : d.getRoot().getPath())).toList().toString());
    assertTrue(module("example.com/broken").dependenciesAreUnknown(), "go list failed");
    // If go.sum stayed absent, reading app's dependencies left its directory untouched.
    assertFalse(Files.exists(w.resolve("app/go.sum")), "go list ran on a copy");
    Document document = FileDocumentManager.getInstance().getDocument(file("lib/go.mod"));
    // The count is checked at the start of each pass. The second pass therefore proves that the
    // first edit, which only adds a comment and spaces, did not count as a change. The second edit
    // is checked by the Go version that follows.
    long count = VgoModulesRegistry.getInstance(project).getModificationCount();
    for (String text : List.of("// comment\nmodule   example.com/lib\ngo 1.18\n", "module example.com/lib\ngo 1.19 // indirect\n")) {
      assertEquals(count, VgoModulesRegistry.getInstance(project).getModificationCount(), "blanks, comments");
      document.setText(text);
      FileDocumentManager.getInstance().saveDocument(document);
      Host.flush();
    }
    // The trailing comment on the go line does not keep 1.19 from being read.
    assertEquals("1.19", module("example.com/lib").getGoVersion());
  }

  @Test
  void legacySchedulerRescansWhenAFileIsCreated(@TempDir Path r) throws Exception {
    // Switches to the legacy scheduler for this test only; the finally block clears the switch so
    // later tests run without it.
    System.setProperty("go.modules.enable.legacy.go.list.scheduler", "true");
    try {
      write(r.resolve("go.mod"), "module m\ngo 1.18\n");
      Project p = ModulesCommand.open(r);
      // The file is rewritten on disk without a refresh. The creation of a.go through the virtual
      // file system is the event that has to trigger the rescan that picks up 1.17.
      write(r.resolve("go.mod"), "module m\ngo 1.17\n");
      LocalFileSystem.getInstance().refreshAndFindFileByNioFile(r).createChildData(null, "a.go");
      Host.flush();
      assertEquals("1.17", VgoModulesRegistry.getInstance(p).getModules().iterator().next().getGoVersion());
    }
    finally {
      System.clearProperty("go.modules.enable.legacy.go.list.scheduler");
    }
  }

  /**
   * Renders each problem as "<element text>: <description> <highlight type> [<fix names>]", so
   * that whole lists can be compared as strings.
   */
  static List<String> problems(List<ProblemDescriptor> problems) {
    return problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate() + " " + p.getHighlightType() + " " +
                                      Arrays.stream(p.getFixes()).map(LocalQuickFix::getName).toList()).toList();
  }

  @Test
  @Order(2)
  void inspectionFindsMissingAndUnusedThenTheDownloadFixMends() {
    // Two problems are expected: dep is imported but not downloaded, and extra is required but
    // never imported. Each comes with its fixes in order.
    List<ProblemDescriptor> problems = InspectCommand.inspect(project, file("app/go.mod"));
    assertEquals(List.of("example.com/dep: Missing dependency ERROR [Sync dependencies, Download example.com/dep, Download all missing modules]",
                         "example.com/extra v1.0.0: Unused dependency LIKE_UNUSED_SYMBOL [Tidy dependencies, Download example.com/extra, " +
                         "Download all missing modules]"), problems(problems));
    // Fix index 1 is "Download example.com/dep". Afterwards only the extra problem, which is
    // element 1 of the first list, must remain.
    problems.get(0).getFixes()[1].applyFix(project, problems.get(0));
    Host.flush();
    assertEquals(problems(problems).subList(1, 2), problems(InspectCommand.inspect(project, file("app/go.mod"))));
  }

  @Test
  @Order(3)
  void resolverFindsPackagesThroughModulesAndAnswersNullWhenOff() {
    PsiFile main = PsiManager.getInstance(project).findFile(file("app/main.go"));
    GoImportResolver resolver = GoImportResolver.EP_NAME.getExtensionList().get(0);
    List<String> dirs = new ArrayList<>();
    VgoProjectSettings.getInstance(project).setIntegrationEnabled(true);
    // example.com/none resolves to no package and adds nothing. fmt adds two entries, fmt and
    // fmt_test. Each path is shortened: the workspace prefix becomes "w", and anything up to
    // "/src/" becomes "src/", so a GOROOT path such as ".../go/src/fmt" reads "src/fmt".
    for (String path : List.of("example.com/lib", "example.com/app/sub", "fmt", "example.com/none")) {
      for (GoPackage p : resolver.resolve(path, project, project.getModule(), GoPsiImplUtil.createContextOnElement(main))) {
        dirs.add(p.getFiles().get(0).getVirtualFile().getParent().getPath().replace(w.toString(), "w").replaceAll(".*/src/", "src/"));
      }
    }
    assertEquals(List.of("w/lib", "w/app/sub", "src/fmt", "src/fmt"), dirs, "fmt, fmt_test");
    // Takes the second reference of the set built over the unresolved import path.
    GoImportReference none = (GoImportReference)new GoImportReferenceSet("example.com/none", main, 0).getAllReferences()[1];
    assertEquals("Sync dependencies", resolver.getUnresolvedQuickFixes(none).get(0).getName());
    // With the integration off, both resolve variants answer null rather than an empty result.
    VgoProjectSettings.getInstance(project).setIntegrationEnabled(false);
    assertNull(resolver.resolve("example.com/lib", project, project.getModule(), GoPsiImplUtil.createContextOnElement(main)));
    assertNull(resolver.resolve(none));
  }

  @Test
  void rules(@TempDir Path r) throws Exception {
    // A go.mod covering the comment forms: "// indirect" and "//indirect" both mark a requirement,
    // "// direct" does not, and a comment on its own line does not mark the requirement after it.
    write(r.resolve("go.mod"), "module m\nrequire a v1 // indirect\nrequire (\n\tb v1 //indirect\n\tc v1 // direct\n\t// indirect\n\td v1\n)\n");
    VirtualFile goMod = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(r.resolve("go.mod"));
    List<String> specs = new ArrayList<>();
    collect(PsiManager.getInstance(project).findFile(goMod), specs);
    assertEquals(List.of("a true", "b true", "c false", "d false"), specs);
    // The checksum must ignore comments, blank lines and spacing, but not an "// indirect" marker,
    // because that marker changes what the requirement means.
    VgoStatusTracker.GoModFileCrcCalculator crc = new VgoStatusTracker.GoModFileCrcCalculator();
    long base = crc.calculateCrc(project, goMod, "module a\nrequire b v1\n");
    assertEquals(base, crc.calculateCrc(project, goMod, "// x\nmodule  a\n\nrequire b v1 // y\n"));
    assertNotEquals(base, crc.calculateCrc(project, goMod, "module a\nrequire b v1 // indirect\n"));
    // The input is a stream of JSON module objects with the main module first. The object with no
    // Path is dropped, so only a shows up, with its replacement and indirect flag.
    var pair = new VgoModuleInfoProvider.VgoModuleInfoProviderImpl().readDependencies(goMod.getParent(),
      "{\"Path\": \"m\", \"Main\": true, \"GoVersion\": \"1.18\"}\n{\"Version\": \"v1\"}\n" +
      "{\"Path\": \"a\", \"Version\": \"v1\", \"Replace\": {\"Path\": \"../a\", \"Dir\": \"/a\"}, \"Indirect\": true}");
    assertEquals("m 1.18 [a v1 => ../a // indirect]", pair.first.getImportPath() + " " + pair.first.getGoVersion() + " " + pair.second);
    GlobalSearchScope app = GlobalSearchScopesCore.directoryScope(project, file("app"), true);
    // The processor returns false, so the call returns false as soon as any file matches, and true
    // when none does. A prefix must end at a path segment: "example.com/li" finds nothing, while
    // an equal path or a path followed by "/" does.
    assertTrue(GoImportIndex.processFilesContainingImportPrefix(app, "example.com/li", f -> false), "example.com/lib is no use of example.com/li");
    assertFalse(GoImportIndex.processFilesContainingImportPrefix(app, "example.com/lib", f -> false) ||
                GoImportIndex.processFilesContainingImportPrefix(app, "example.com/app", f -> false), "equal, and continued after a /");
  }

  /**
   * Walks the PSI tree depth first, so specs are collected in document order.
   */
  static void collect(PsiElement element, List<String> out) {
    if (element instanceof VgoModuleSpec spec) out.add(spec.getIdentifier().getText() + " " + VgoUnusedDependencyInspection.hasIndirectComment(spec));
    for (PsiElement child : element.getChildren()) collect(child, out);
  }
}
