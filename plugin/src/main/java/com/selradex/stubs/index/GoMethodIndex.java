/*
 * Finds method declarations by receiver type by walking directories on disk: the project base
 * directory first, then the SDK's src directory, then each existing GOPATH root. Each root is
 * scanned recursively. In every directory, the Go files in scope are parsed through PsiManager and
 * their methods matched on the receiver type name, with results kept in walk order.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.IdFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The methods of a type by the key "package.Type" (or "Type"), read from the scope's Go files: all of the project's, and
 * elsewhere (SDK sources, GOPATH) those of directories named after the package (none for a key without a package).
 */
public final class GoMethodIndex {
  public static @NotNull Collection<GoMethodDeclaration> find(@NotNull String key, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                                              @Nullable IdFilter filter) {
    List<GoMethodDeclaration> result = new ArrayList<>();
    List<VirtualFile> roots = new ArrayList<>(GoSdkUtil.getGoPathsRootsFromEnvironment());
    // Inserting at index 0 twice puts the base directory ahead of the SDK sources; a null src
    // directory or base directory stays in the list and is skipped below.
    roots.add(0, GoSdkService.getInstance(project).getSdk(null).getSrcDir());
    roots.add(0, project.getBaseDir());
    for (VirtualFile root : roots) {
      if (root != null) collect(root, root.equals(project.getBaseDir()), key, project, scope, result);
    }
    return result;
  }

  private static void collect(@NotNull VirtualFile dir, boolean all, @NotNull String key, @NotNull Project project,
                              @NotNull GlobalSearchScope scope, @NotNull List<GoMethodDeclaration> result) {
    // For "http.Client", dot is 4, packageName is "http" and the type part is "Client". For
    // "Client", dot is -1 and the whole key is the type; a key starting with a dot has no package
    // either, since dot must be above 0.
    int dot = key.lastIndexOf('.');
    String packageName = dot > 0 ? key.substring(0, dot) : null;
    for (VirtualFile child : dir.getChildren()) {
      // Hidden directories and testdata are not entered; a subdirectory is walked before it is
      // tested, and rejected, as a file.
      if (child.isDirectory() && !child.getName().startsWith(".") && !child.getName().equals("testdata")) collect(child, all, key, project, scope, result);
      // The test is on the directory that holds the file, so for package "http" only files
      // directly inside a directory named http are read.
      boolean read = all || packageName != null && dir.getName().equals(packageName);
      PsiFile file = read && GoUtil.isGoFile(child.getName()) && scope.contains(child) ? PsiManager.getInstance(project).findFile(child) : null;
      // A file that is read must still declare the key's package in its package clause, so a file
      // whose package differs from its directory name is dropped.
      if (!(file instanceof GoFile) || packageName != null && !packageName.equals(((GoFile)file).getPackageName())) continue;
      for (GoMethodDeclaration method : ((GoFile)file).getMethods()) {
        // dot + 1 is 0 for a key without a dot, so then the whole key is compared with the
        // receiver type name.
        if (key.substring(dot + 1).equals(GoPsiImplUtil.receiverTypeName(method))) result.add(method);
      }
    }
  }
}
