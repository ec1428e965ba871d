/*
 * Opens a project with one Go file in the test host and checks that loading the plug-in registers
 * its services and extensions without failures. It then checks that closing the project disposes
 * the module's plug-in disposable. The order matters: the project is opened, every registered
 * component is created, pending work is flushed, and only then is the host's report read.
 */
package com.selradex.host;

import com.intellij.host.Host;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.selradex.GoFileType;
import com.selradex.GoPluginDisposable;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.sdk.GoSdkService;
import com.selradex.vgo.imports.VgoImportResolver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class OpenProjectTest {
  @Test
  void loadingThePluginCreatesItsServicesAndExtensions(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("main.go"), "package main\n");
    Project project = Host.openProject(dir);
    // Creating every component before the flush puts a line for each registration in the report,
    // so a failure anywhere shows up in the filter below.
    Host.createAll(project);
    Host.flush();

    List<String> report = Host.report();
    // The comparison is made with an empty list so that a failing assertion prints the offending
    // report lines themselves.
    assertEquals(List.of(), report.stream().filter(line -> line.contains("failed")).toList());
    assertTrue(report.contains("com.intellij.projectService com.selradex.sdk.GoSdkService: created"), String.join("\n", report));
    assertTrue(report.contains("com.intellij.fileType com.selradex.GoFileType: created"), String.join("\n", report));
    // Two lookups on the same project return one instance, so the SDK service is held once per
    // project.
    assertSame(GoSdkService.getInstance(project), GoSdkService.getInstance(project));
    // The file manager maps main.go to the plug-in's own file type instance, not to a generic text
    // type.
    assertSame(GoFileType.INSTANCE, FileTypeManager.getInstance().getFileTypeByFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.go"))));
    List<GoImportResolver> resolvers = GoImportResolver.EP_NAME.getExtensionList();
    // Among all registered import resolvers, at least one must be the vgo resolver; the whole list
    // is printed if it is absent.
    assertTrue(resolvers.stream().anyMatch(VgoImportResolver.class::isInstance), resolvers.toString());

    // The module's plug-in disposable goes with the project, and what expires with it.
    GoPluginDisposable disposable = GoPluginDisposable.getInstance(project.getModule());
    Host.closeProject(project);
    assertTrue(Disposer.isDisposed(disposable));
  }
}
