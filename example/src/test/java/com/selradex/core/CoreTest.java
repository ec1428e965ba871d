/*
 * Tests for the Go plug-in loaded into the host: gofmt formatting and the trailing-newline
 * post-format step, the check for code-style settings that conflict with gofmt, SDK home
 * validation and version parsing, the project SDK and how it persists when the project is
 * reopened, project defaults when a directory is opened, downloading and unpacking SDK sources
 * from a local HTTP server, and the SDK set up for a learning project. The reformat helper writes
 * a file, reformats it on the dispatch thread and saves it. The withSdk helper opens a project and
 * sets the Go installed at GOROOT as its SDK. The tests need a Go installation at GOROOT and the
 * GOPATH environment variable.
 */
package com.selradex.core;

import com.intellij.application.options.CodeStyle;
import com.intellij.host.Host;
import com.intellij.notification.Notifications;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.codeStyle.*;
import com.selradex.GoFileType;
import com.selradex.formatter.service.GoFmtFormattingService;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.index.shared.GoDumpSdkIndexCommand;
import com.selradex.project.*;
import com.selradex.sdk.*;
import com.selradex.training.lang.GoLangSupport;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.compress.archivers.tar.*;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import static com.selradex.sdk.GoSdkVersion.*;
import static org.junit.jupiter.api.Assertions.*;

class CoreTest {
  /**
   * sdkTypeAndVersions expects this installation to be named Go 1.19.8, and projectSdk expects its
   * major version to be GO_1_19.
   */
  static final String GOROOT = "/usr/lib/go";

  /**
   * With no range, the whole file is reformatted; with a range, only the text from range[0] to
   * range[1] is. The result comes back through a one-element array because the lambda cannot
   * assign a local variable. Saving all documents keeps the file on disk in step with the
   * formatted text for later calls.
   */
  static String reformat(Project project, Path file, String text, int... range) throws IOException {
    Files.writeString(file, text);
    String[] result = new String[1];
    Host.application().invokeAndWait(() -> {
      // refresh-and-find is used because the file was just written through java.nio, and the
      // virtual file system has not seen it yet.
      PsiFile psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file));
      if (range.length == 0) CodeStyleManager.getInstance(project).reformat(psi);
      else CodeStyleManager.getInstance(project).reformatText(psi, range[0], range[1]);
      result[0] = PsiDocumentManager.getInstance(project).getDocument(psi).getText();
      FileDocumentManager.getInstance().saveAllDocuments();
    });
    return result[0];
  }

  static Project withSdk(Path dir) {
    Project project = Host.openProject(dir);
    Host.application().invokeAndWait(() -> GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GOROOT)));
    return project;
  }

  @Test
  void gofmt(@TempDir Path dir) throws IOException {
    Project project = withSdk(dir);
    // gofmt removes the extra blank lines at the end, adds spaces around := and indents the body
    // with a tab.
    assertEquals("package main\n\nfunc main() {\n\tx := 1\n}\n", reformat(project, dir.resolve("a.go"), "package main\nfunc main(){\nx:=1}\n\n\n"));
    // On a syntax error the text is left as it was. The last notification shown carries gofmt's
    // error message, HTML-escaped, so < becomes &lt;.
    assertEquals("package main\nfunc main({\n", reformat(project, dir.resolve("b.go"), "package main\nfunc main({\n"));
    var error = Notifications.Bus.SHOWN.get(Notifications.Bus.SHOWN.size() - 1);
    assertEquals("gofmt failed on b.go: &lt;standard input&gt;:2:11: expected &#39;)&#39;, found &#39;{&#39;", error.getTitle() + ": " + error.getContent());
  }

  @Test
  void trailingNewline(@TempDir Path dir) throws IOException {
    Project project = Host.openProject(dir);
    // No SDK is set at this point, yet trailing blank lines still shrink to one newline, and an
    // empty file gets a single newline.
    assertEquals("package a\n", reformat(project, dir.resolve("a.go"), "package a\n\n\n"));
    assertEquals("\n", reformat(project, dir.resolve("b.go"), ""));
    // When only part of the file is reformatted, the trailing newlines are left alone.
    assertEquals("package a \n\n", reformat(project, dir.resolve("c.go"), "package a \n\n", 0, 3));
    Files.writeString(dir.resolve("e.go"), "package a\n\n\n");
    PsiFile e = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(dir.resolve("e.go")));
    var processor = Host.<com.intellij.psi.impl.source.codeStyle.PostFormatProcessor>extensionInstances("com.intellij.postFormatProcessor").get(0);
    // Called directly off the dispatch thread, the processor gives the range as it will be after
    // trimming. The 11-character "package a\n\n\n" trims to "package a\n", which is 10 characters,
    // so the range is 0 to 10.
    assertEquals(new TextRange(0, 10), processor.processText(e, e.getTextRange(), CodeStyle.getSettings(e)), "off the dispatch thread: commit comes later");
    withSdk(dir);
    // With gofmt switched off in the Go code-style settings, only a final newline is added, and
    // "var x=1" keeps its spacing.
    CodeStyle.getSettings(project).getCustomSettings(GoCodeStyleSettings.class).RUN_GO_FMT_ON_REFORMAT = false;
    assertEquals("package a\nvar x=1\n", reformat(project, dir.resolve("d.go"), "package a\nvar x=1"));
  }

  @Test
  void conflictWithGofmt() {
    // i = -1 keeps the default settings and expects no conflict. Each of i = 0 to 3 changes one
    // setting: spaces instead of tabs, keeping indents on empty lines, back quotes for imports, or
    // no import sorting. Each of these must count as a conflict.
    for (int i = -1; i < 4; i++) {
      var s = new CodeStyleSettings();
      var go = s.getCustomSettings(GoCodeStyleSettings.class);
      var indent = s.getIndentOptions(GoFileType.INSTANCE);
      indent.USE_TAB_CHARACTER = i != 0;
      indent.KEEP_INDENTS_ON_EMPTY_LINES = i == 1;
      go.USE_BACK_QUOTES_FOR_IMPORTS = i == 2;
      if (i == 3) go.IMPORT_SORTING = GoCodeStyleSettings.ImportSorting.NONE;
      assertEquals(i >= 0, GoFmtFormattingService.conflictWithGoFmt(s), "" + i);
    }
  }

  @Test
  void sdkTypeAndVersions(@TempDir Path dir) throws IOException {
    var type = new GoSdkType();
    assertTrue(type.isValidSdkHome(GOROOT) && type.isValidSdkHome(type.suggestHomePath()));
    assertEquals("Go 1.19.8", type.suggestSdkName(null, GOROOT));
    assertFalse(type.isValidSdkHome("/tmp"));
    // The directory holds bin/go and a VERSION file. It is not a valid SDK home until bin/go is
    // executable.
    Path go = Files.createDirectories(dir.resolve("bin")).resolve("go");
    Files.writeString(go, "");
    Files.writeString(dir.resolve("VERSION"), "go1.25.1\ntime 2025-08-27T15:49:40Z\n");
    assertFalse(type.isValidSdkHome(dir.toString()));
    assertTrue(go.toFile().setExecutable(true) && type.isValidSdkHome(dir.toString()));
    assertEquals("Go 1.25.1", type.suggestSdkName(null, dir.toString()));
    // Choosing the bin directory is adjusted to its parent, the SDK home.
    assertEquals(dir.toString(), type.adjustSelectedSdkHome(dir.resolve("bin").toString()));
    // A patch release maps to its minor version, a release candidate maps to its release, and an
    // unrecognised later version maps to GO_DEVEL.
    assertEquals(List.of(GO_1_19, GO_1_25, GO_DEVEL), List.of(fromText("1.19.8"), fromText("1.25rc1"), fromText("1.99")));
    // UNKNOWN does not rank below known versions: GO_1_19.isAtLeast(UNKNOWN) is false.
    assertTrue(GO_1_24.isLessThan(GO_1_25) && GO_1_25.isLessThan(GO_DEVEL) && !GO_1_19.isAtLeast(UNKNOWN));
    assertTrue(!GO_1_17.supportsFuzzing() && GO_1_18.supportsFuzzing());
  }

  @Test
  void projectSdk(@TempDir Path dir) {
    Project project = Host.openProject(dir);
    var changed = new ArrayList<>();
    // The listener is subscribed before the SDK is set. Setting the same SDK twice must send
    // exactly one GO_SUPPORT_TOPIC event for the module.
    project.getMessageBus().connect().subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, (module, notify) -> changed.add(module));
    withSdk(dir);
    withSdk(dir);
    assertEquals(List.of(project.getModule()), changed);
    Host.closeProject(project);
    // After the project is closed and opened again, the SDK is read back from saved settings, with
    // both its home URL and its major version.
    var sdk = GoSdkService.getInstance(Host.openProject(dir)).getSdk(null);
    assertEquals("file://" + GOROOT + " " + GO_1_19, sdk.getHomeUrl() + " " + sdk.getMajorVersion());
  }

  @Test
  void openDirectory(@TempDir Path dir) throws IOException {
    // The nanoTime suffix gives each run a new directory under GOPATH/src. The "mod" sibling holds
    // a go.mod, and the temporary directory lies outside GOPATH.
    Path under = Files.createDirectories(Path.of(System.getenv("GOPATH"), "src", "hello" + System.nanoTime()));
    Path withMod = Files.createDirectories(under.resolveSibling(under.getFileName() + "mod"));
    Files.writeString(withMod.resolve("go.mod"), "module hello\n");
    for (Path base : List.of(under, withMod, dir)) {
      Project project = Host.openProject(base);
      Host.flush();
      // Only the GOPATH directory without a go.mod indexes the whole GOPATH. Go modules
      // integration is on for the other two, including the temporary directory, which has no
      // go.mod.
      assertEquals(base == under, GoProjectLibrariesService.getInstance(project).getIndexEntireGopath());
      assertEquals(base != under, VgoProjectSettings.getInstance(project).isIntegrationEnabled());
    }
  }

  @Test
  void sdkSources(@TempDir Path dir) throws Exception {
    Path archive = dir.resolve("go.tgz");
    // The entries are empty. Only go/src is unpacked, so go/misc/x.go is left out, and of the two
    // entries under go/src only the .go file is collected.
    try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(Files.newOutputStream(archive)))) {
      for (String name : List.of("go/src/fmt/print.go", "go/src/go.mod", "go/misc/x.go")) {
        tar.putArchiveEntry(new TarArchiveEntry(name));
        tar.closeArchiveEntry();
      }
    }
    var requests = new AtomicInteger();
    var server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/dl.google.com/go/go1.19.8.src.tar.gz", exchange -> {
      requests.incrementAndGet();
      exchange.sendResponseHeaders(200, Files.size(archive));
      Files.copy(archive, exchange.getResponseBody());
      exchange.close();
    });
    server.start();
    // This property points download requests at the local server, under the path served above.
    System.setProperty("idea.http.requests.base.url", "http://localhost:" + server.getAddress().getPort());
    try {
      GoDumpSdkIndexCommand command = new GoDumpSdkIndexCommand();
      var args = new GoDumpSdkIndexCommand.GoDumpSdkIndexArgs(Files.createDirectories(dir.resolve("t")));
      // Both project directories share the temporary directory t. The archive is downloaded once
      // and reused, and it is unpacked separately into each project as <version>/fmt/print.go.
      for (String p : List.of("p1", "p2")) {
        List<VirtualFile> files = command.collectSdkSources("1.19.8", args, dir.resolve(p), new EmptyProgressIndicator());
        assertEquals(List.of(dir + "/" + p + "/1.19.8/fmt/print.go"), files.stream().map(VirtualFile::getPath).toList());
      }
      assertEquals(1, requests.get());
    }
    finally {
      // The server is stopped even when an assertion fails.
      server.stop(0);
    }
  }

  @Test
  void learningProjectSdk(@TempDir Path dir) {
    Project project = Host.openProject(dir);
    // The after-configure step of the learning language support must give the project an SDK with
    // major version GO_1_19.
    new GoLangSupport().applyToProjectAfterConfigure().invoke(project);
    Host.flush();
    assertEquals(GO_1_19, GoSdkService.getInstance(project).getSdk(null).getMajorVersion());
  }
}
