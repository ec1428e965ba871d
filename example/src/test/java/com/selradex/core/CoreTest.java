package com.selradex.core;

import com.intellij.application.options.CodeStyle;
import com.intellij.host.Host;
import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.selradex.GoFileType;
import com.selradex.formatter.service.GoFmtFormattingService;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.index.shared.GoDumpSdkIndexCommand;
import com.selradex.project.GoModuleSettings;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkType;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.training.lang.GoLangSupport;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

/** Go SDK and formatting: gofmt on reformat, the SDK type and the project's SDK, opening a directory, SDK sources, the trainer's SDK. */
class CoreTest {
  private static final String GOROOT = "/usr/lib/go";

  private static String reformat(Project project, Path file, String text, int... range) throws IOException {
    Files.writeString(file, text);
    String[] result = new String[1];
    Host.application().invokeAndWait(() -> {
      PsiFile psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(file));
      if (range.length == 0) CodeStyleManager.getInstance(project).reformat(psi);
      else CodeStyleManager.getInstance(project).reformatText(psi, range[0], range[1]);
      result[0] = PsiDocumentManager.getInstance(project).getDocument(psi).getText();
    });
    return result[0];
  }

  private static Project withSdk(Path dir, String home) {
    Project project = Host.openProject(dir);
    Host.application().invokeAndWait(() -> GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(home)));
    return project;
  }

  @Test
  void reformatRunsGofmtAfterTheTrailingNewlineFix(@TempDir Path dir) throws IOException {
    Project project = withSdk(dir, GOROOT);
    assertEquals("package main\n\nfunc main() {\n\tx := 1\n\t_ = x\n}\n",
                 reformat(project, dir.resolve("a.go"), "package main\nfunc main(){\nx:=1\n_=x}\n\n\n"));
  }

  @Test
  void syntaxErrorKeepsTheTextAndShowsGofmtsMessage(@TempDir Path dir) throws IOException {
    Project project = withSdk(dir, GOROOT);
    int shown = Notifications.Bus.SHOWN.size();
    assertEquals("package main\nfunc main({\n", reformat(project, dir.resolve("b.go"), "package main\nfunc main({\n"));
    Notification error = Notifications.Bus.SHOWN.get(shown);
    assertEquals("gofmt failed on b.go", error.getTitle());
    assertEquals(StringUtil.escapeXmlEntities("<standard input>:2:11: expected ')', found '{'"), error.getContent());
  }

  @Test
  void trailingNewlineRulesWhenGofmtDoesNotRun(@TempDir Path dir) throws IOException {
    Project project = Host.openProject(dir);
    assertEquals("package a\n", reformat(project, dir.resolve("a.go"), "package a\n\n\n"), "no SDK: only the newline fix");
    assertEquals("\n", reformat(project, dir.resolve("b.go"), ""));
    assertEquals("package a \n\n", reformat(project, dir.resolve("c.go"), "package a \n\n", 0, 3), "a partial range is left alone");
    assertEquals("a.txt \n", reformat(project, dir.resolve("a.txt"), "a.txt \n"), "not a Go file");
    withSdk(dir, GOROOT);
    CodeStyle.getSettings(project).getCustomSettings(GoCodeStyleSettings.class).RUN_GO_FMT_ON_REFORMAT = false;
    assertEquals("package a\nfunc f(){}\n", reformat(project, dir.resolve("d.go"), "package a\nfunc f(){}"), "gofmt switched off");
  }

  @Test
  void codeStyleSettingsThatConflictWithGofmt() {
    List<Consumer<CodeStyleSettings>> changes = List.of(
      s -> s.getIndentOptions(GoFileType.INSTANCE).USE_TAB_CHARACTER = false,
      s -> s.getIndentOptions(GoFileType.INSTANCE).KEEP_INDENTS_ON_EMPTY_LINES = true,
      s -> s.getCustomSettings(GoCodeStyleSettings.class).USE_BACK_QUOTES_FOR_IMPORTS = true,
      s -> s.getCustomSettings(GoCodeStyleSettings.class).IMPORT_SORTING = GoCodeStyleSettings.ImportSorting.NONE);
    for (int i = -1; i < changes.size(); i++) {
      CodeStyleSettings settings = new CodeStyleSettings();
      settings.getIndentOptions(GoFileType.INSTANCE).USE_TAB_CHARACTER = true;
      if (i >= 0) changes.get(i).accept(settings);
      assertEquals(i >= 0, GoFmtFormattingService.conflictWithGoFmt(settings), "change " + i);
    }
  }

  @Test
  void sdkTypeValidatesNormalisesAndNames(@TempDir Path dir) throws IOException {
    GoSdkType type = new GoSdkType();
    assertTrue(type.isValidSdkHome(GOROOT));
    assertEquals("Go 1.19.8", type.suggestSdkName(null, GOROOT));
    assertTrue(type.isValidSdkHome(type.suggestHomePath()));
    assertFalse(type.isValidSdkHome("/tmp"));
    assertEquals("Unknown Go version at /tmp", type.suggestSdkName(null, "/tmp"));
    Path go = Files.createDirectories(dir.resolve("bin")).resolve("go");
    Files.writeString(go, "#!/bin/sh\n");
    assertFalse(type.isValidSdkHome(dir.toString()), "go is not executable");
    assertTrue(go.toFile().setExecutable(true));
    assertFalse(type.isValidSdkHome(dir.toString()), "no version");
    Path bootstrap = dir.resolve("src/internal/buildcfg/zbootstrap.go");
    Files.createDirectories(bootstrap.getParent());
    Files.writeString(bootstrap, "package buildcfg\n\nconst version = `go1.18.3`\n");
    assertEquals("1.18.3", type.getVersionString(dir.toString()));
    Files.writeString(dir.resolve("VERSION"), "go1.25.1\ntime 2025-08-27T15:49:40Z\n");
    assertEquals("Go 1.25.1", type.suggestSdkName(null, dir.toString()));
    assertTrue(type.isValidSdkHome(dir.toString()));
    assertEquals(dir.toString(), type.adjustSelectedSdkHome(dir.resolve("bin").toString()));
    assertEquals(dir.toString(), type.adjustSelectedSdkHome(go.toString()));
  }

  @Test
  void versionsParseAndCompare() {
    assertEquals(GoSdkVersion.GO_1_19, GoSdkVersion.fromText("1.19.8"));
    assertEquals(GoSdkVersion.GO_1_25, GoSdkVersion.fromText("1.25rc1"));
    assertEquals(GoSdkVersion.GO_DEVEL, GoSdkVersion.fromText("devel go1.26-abc"));
    assertEquals(GoSdkVersion.GO_DEVEL, GoSdkVersion.fromText("1.99"));
    assertTrue(GoSdkVersion.GO_1_24.isLessThan(GoSdkVersion.GO_1_25) && GoSdkVersion.GO_1_25.isLessThan(GoSdkVersion.GO_DEVEL));
    assertTrue(GoSdkVersion.GO_1_19.isAtLeast(GoSdkVersion.GO_1_18) && GoSdkVersion.GO_1_19.supportsFuzzing());
    assertFalse(GoSdkVersion.GO_1_19.isAtLeast(GoSdkVersion.UNKNOWN) || GoSdkVersion.GO_1_12.supportsSignedShift());
  }

  @Test
  void projectSdkReachesListenersAndIsKeptForTheNextRun(@TempDir Path dir) {
    Project project = Host.openProject(dir);
    List<Module> changed = new ArrayList<>();
    project.getMessageBus().connect().subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, (module, notify) -> changed.add(module));
    withSdk(dir, GOROOT);
    withSdk(dir, GOROOT);
    assertEquals(List.of(project.getModule()), changed, "once: from no SDK to one");
    assertTrue(GoSdkService.getInstance(project).isGoModule(project.getModule()));
    Host.closeProject(project);
    GoSdk sdk = GoSdkService.getInstance(Host.openProject(dir)).getSdk(null);
    assertEquals(VfsUtilCore.pathToUrl(GOROOT), sdk.getHomeUrl());
    assertEquals(GoSdkVersion.GO_1_19, sdk.getMajorVersion());
  }

  @Test
  void openingADirectoryChoosesModulesOrTheWholeGopath(@TempDir Path dir) throws IOException {
    String gopath = System.getenv("GOPATH");
    assertNotNull(gopath, "GOPATH is set for the tests (example/pom.xml)");
    Path under = Files.createDirectories(Path.of(gopath, "src", "example.com", "hello" + System.nanoTime()));
    Path withMod = Files.createDirectories(under.resolveSibling(under.getFileName() + "mod"));
    Files.writeString(withMod.resolve("go.mod"), "module example.com/hello\n");
    for (Path base : List.of(under, withMod, dir)) {
      Project project = Host.openProject(base);
      Host.flush();
      boolean gopathBased = base == under;
      assertEquals(gopathBased, GoProjectLibrariesService.getInstance(project).getIndexEntireGopath(), base.toString());
      assertEquals(!gopathBased, VgoProjectSettings.getInstance(project).isIntegrationEnabled(), base.toString());
    }
  }

  @Test
  void sdkSourcesComeFromALoopbackServerOnce(@TempDir Path dir) throws Exception {
    Path archive = dir.resolve("served.tar.gz");
    try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(Files.newOutputStream(archive)))) {
      for (String name : List.of("go/src/fmt/print.go", "go/src/go.mod", "go/src/README.md", "go/misc/x.go")) {
        byte[] bytes = ("// " + name + "\n").getBytes(StandardCharsets.UTF_8);
        TarArchiveEntry entry = new TarArchiveEntry(name);
        entry.setSize(bytes.length);
        tar.putArchiveEntry(entry);
        tar.write(bytes);
        tar.closeArchiveEntry();
      }
    }
    AtomicInteger requests = new AtomicInteger();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      requests.incrementAndGet();
      boolean known = exchange.getRequestURI().getPath().endsWith("/go1.19.8.src.tar.gz");
      byte[] body = known ? Files.readAllBytes(archive) : new byte[0];
      exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
      try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    });
    server.start();
    System.setProperty("idea.http.requests.base.url", "http://localhost:" + server.getAddress().getPort());
    try {
      Host.application();
      GoDumpSdkIndexCommand command = new GoDumpSdkIndexCommand();
      GoDumpSdkIndexCommand.GoDumpSdkIndexArgs args = new GoDumpSdkIndexCommand.GoDumpSdkIndexArgs(Files.createDirectories(dir.resolve("tmp")));
      for (String project : List.of("p1", "p2")) {
        List<VirtualFile> files = command.collectSdkSources("1.19.8", args, dir.resolve(project), new EmptyProgressIndicator());
        assertEquals(List.of(dir.resolve(project + "/1.19.8/fmt/print.go").toString()), files.stream().map(VirtualFile::getPath).toList());
      }
      assertEquals(1, requests.get(), "the archive in the temp dir is used again");
      assertThrows(IOException.class, () -> command.collectSdkSources("0.1", args, dir.resolve("p3"), new EmptyProgressIndicator()));
    }
    finally {
      System.clearProperty("idea.http.requests.base.url");
      server.stop(0);
    }
  }

  @Test
  void learningProjectGetsTheSdkTheReloadFound(@TempDir Path dir) throws InterruptedException {
    Project project = Host.openProject(dir);
    new GoLangSupport().applyToProjectAfterConfigure().invoke(project);
    for (int i = 0; i < 100 && !GoSdkService.getInstance(project).getSdk(null).isValid(); i++) {
      Host.flush();
      Thread.sleep(50);
    }
    assertEquals(GoSdkVersion.GO_1_19, GoSdkService.getInstance(project).getSdk(null).getMajorVersion());
  }
}
