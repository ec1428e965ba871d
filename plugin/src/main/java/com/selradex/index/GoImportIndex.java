package com.selradex.index;

import com.selradex.GoFileType;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

/**
 * The import paths of Go files, read from their PSI.
 */
public final class GoImportIndex {
  private GoImportIndex() {
  }

  /** Gives the processor each Go file of the scope that imports the prefix or a path under it (after a /); false if it stopped. */
  public static boolean processFilesContainingImportPrefix(@NotNull GlobalSearchScope scope, @NotNull String prefix,
                                                           @NotNull Processor<VirtualFile> processor) {
    Project project = scope.getProject();
    if (project == null) return true;
    for (VirtualFile file : FileTypeIndex.getFiles(GoFileType.INSTANCE, scope)) {
      boolean[] found = {false};
      processImportPathsInFile(project, file, path -> !(found[0] = path.equals(prefix) || path.startsWith(prefix + "/")));
      if (found[0] && !processor.process(file)) return false;
    }
    return true;
  }

  /** Gives the processor each import path of a Go file (nothing for a directory or another file); false if it stopped. */
  public static boolean processImportPathsInFile(@NotNull Project project, @NotNull VirtualFile file,
                                                 @NotNull Processor<? super String> processor) {
    PsiFile psiFile = file.isDirectory() ? null : PsiManager.getInstance(project).findFile(file);
    if (!(psiFile instanceof GoFile)) return true;
    for (GoImportSpec spec : ((GoFile)psiFile).getImports()) {
      if (!processor.process(spec.getPath())) return false;
    }
    return true;
  }
}
