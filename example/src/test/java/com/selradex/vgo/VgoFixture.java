package com.selradex.vgo;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Assumptions;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Go modules written for the tests: in the file proxy (GOPROXY of the test run) example.com/dep (imported by app)
 * and example.com/extra (required by app, never imported); in the workspace app, lib (app's local replacement)
 * and broken (requires example.com/missing, which the proxy lacks).
 */
final class VgoFixture {
  static Path create(Path w) throws IOException {
    String proxy = System.getenv("GOPROXY");
    Assumptions.assumeTrue(proxy != null && proxy.startsWith("file://"), "GOPROXY must be a file:// proxy (see example/pom.xml)");
    Path p = Path.of(proxy.substring("file://".length()));
    proxyModule(p, "example.com/dep", "package dep\n\nfunc Hello() string { return \"hi\" }\n");
    proxyModule(p, "example.com/extra", "package extra\n");
    write(w.resolve("lib/go.mod"), "module example.com/lib\n\ngo 1.18\n");
    write(w.resolve("lib/lib.go"), "package lib\n\nconst X = 1\n");
    write(w.resolve("app/go.mod"), "module example.com/app\n\ngo 1.18\n\nrequire (\n\texample.com/dep v1.0.0\n" +
                                   "\texample.com/extra v1.0.0\n\texample.com/lib v0.0.0\n)\n\nreplace example.com/lib => ../lib\n");
    write(w.resolve("app/main.go"), "package main\n\nimport (\n\t\"fmt\"\n\n\t\"example.com/app/sub\"\n\t\"example.com/dep\"\n" +
                                    "\t\"example.com/lib\"\n)\n\nfunc main() { fmt.Println(dep.Hello(), lib.X, sub.Y) }\n");
    write(w.resolve("app/sub/sub.go"), "package sub\n\nconst Y = 2\n");
    write(w.resolve("broken/go.mod"), "module example.com/broken\n\ngo 1.18\n\nrequire example.com/missing v1.0.0\n");
    return w;
  }

  private static void proxyModule(Path proxy, String path, String source) throws IOException {
    Path v = proxy.resolve(path + "/@v");
    String mod = "module " + path + "\n";
    write(v.resolve("list"), "v1.0.0\n");
    write(v.resolve("v1.0.0.info"), "{\"Version\":\"v1.0.0\"}");
    write(v.resolve("v1.0.0.mod"), mod);
    try (OutputStream out = Files.newOutputStream(v.resolve("v1.0.0.zip")); ZipOutputStream zip = new ZipOutputStream(out)) {
      for (String[] entry : new String[][]{{"go.mod", mod}, {path.substring(path.lastIndexOf('/') + 1) + ".go", source}}) {
        zip.putNextEntry(new ZipEntry(path + "@v1.0.0/" + entry[0]));
        zip.write(entry[1].getBytes());
        zip.closeEntry();
      }
    }
  }

  static void write(Path file, String text) throws IOException {
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  static VirtualFile file(Path path) {
    return LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path);
  }
}
