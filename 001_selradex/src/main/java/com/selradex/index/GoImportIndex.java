package com.selradex.index;

import com.selradex.util.GoUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The import paths of Go files, read from the files' headers (the import declarations before the first other
 * top-level declaration).
 */
public final class GoImportIndex {
  // Strings are matched so that comment markers inside them are kept; comments are replaced by a space.
  private static final Pattern STRING_OR_COMMENT =
    Pattern.compile("\"(?:[^\"\\\\\\n]|\\\\.)*\"|`[^`]*`|'(?:[^'\\\\\\n]|\\\\.)*'|//[^\\n]*|/\\*.*?\\*/", Pattern.DOTALL);
  private static final Pattern DECLARATION = Pattern.compile("^\\s*(func|type|var|const)\\b", Pattern.MULTILINE);
  private static final Pattern IMPORT =
    Pattern.compile("\\bimport\\s*(?:\\(([^)]*)\\)|([\\w.]*\\s*(?:\"[^\"\\n]*\"|`[^`]*`)))");
  private static final Pattern PATH = Pattern.compile("\"([^\"\\n]*)\"|`([^`]*)`");

  private GoImportIndex() {
  }

  /** Gives the processor each Go file of the scope that imports a path starting with the prefix; false if it stopped. */
  public static boolean processFilesContainingImportPrefix(@NotNull GlobalSearchScope scope, @NotNull String prefix,
                                                           @NotNull Processor<VirtualFile> processor) {
    Project project = scope.getProject();
    if (project == null) return true;
    Set<VirtualFile> files = new LinkedHashSet<>();
    for (VirtualFile root : ProjectRootManager.getInstance(project).getContentRoots()) {
      VfsUtilCore.iterateChildrenRecursively(root, null, file -> {
        if (!file.isDirectory() && scope.contains(file)) files.add(file);
        return true;
      });
    }
    for (VirtualFile file : files) {
      boolean[] found = {false};
      processImportPathsInFile(project, file, path -> !(found[0] = path.startsWith(prefix)));
      if (found[0] && !processor.process(file)) return false;
    }
    return true;
  }

  /** Gives the processor each import path of a Go file (nothing for a directory or another file); false if it stopped. */
  public static boolean processImportPathsInFile(@NotNull Project project, @NotNull VirtualFile file,
                                                 @NotNull Processor<? super String> processor) {
    if (file.isDirectory() || !GoUtil.isGoFile(file.getName())) return true;
    String text;
    try {
      text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return true;
    }
    StringBuilder code = new StringBuilder();
    Matcher m = STRING_OR_COMMENT.matcher(text);
    while (m.find()) m.appendReplacement(code, m.group().startsWith("/") ? " " : Matcher.quoteReplacement(m.group()));
    m.appendTail(code);
    Matcher declaration = DECLARATION.matcher(code);
    CharSequence header = declaration.find() ? code.subSequence(0, declaration.start()) : code;
    for (Matcher imports = IMPORT.matcher(header); imports.find(); ) {
      for (Matcher path = PATH.matcher(imports.group(1) != null ? imports.group(1) : imports.group(2)); path.find(); ) {
        if (!processor.process(path.group(1) != null ? path.group(1) : path.group(2))) return false;
      }
    }
    return true;
  }
}
