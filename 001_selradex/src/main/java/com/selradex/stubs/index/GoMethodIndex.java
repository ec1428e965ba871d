package com.selradex.stubs.index;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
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
 * The methods of a type, by the key "package.Type" (or "Type"). The project's Go files are all read; elsewhere (the SDK
 * sources, GOPATH) only directories named after the package are.
 */
public final class GoMethodIndex {
  public static @NotNull Collection<GoMethodDeclaration> find(@NotNull String key, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                                              @Nullable IdFilter filter) {
    int dot = key.lastIndexOf('.');
    String packageName = dot > 0 ? key.substring(0, dot) : null;
    List<GoMethodDeclaration> result = new ArrayList<>();
    VirtualFile baseDir = project.getBaseDir();
    if (baseDir != null) collect(baseDir, true, packageName, key.substring(dot + 1), project, scope, result);
    List<VirtualFile> roots = new ArrayList<>(GoSdkUtil.getGoPathsRootsFromEnvironment());
    roots.add(GoSdkService.getInstance(project).getSdk(null).getSrcDir());
    for (VirtualFile root : roots) {
      if (root != null && (baseDir == null || !root.getPath().startsWith(baseDir.getPath()))) {
        collect(root, false, packageName, key.substring(dot + 1), project, scope, result);
      }
    }
    return result;
  }

  private static void collect(@NotNull VirtualFile dir, boolean all, @Nullable String packageName, @NotNull String typeName,
                              @NotNull Project project, @NotNull GlobalSearchScope scope, @NotNull List<GoMethodDeclaration> result) {
    boolean read = all || packageName == null || dir.getName().equals(packageName);
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        if (!child.getName().startsWith(".") && !child.getName().equals("testdata")) collect(child, all, packageName, typeName, project, scope, result);
        continue;
      }
      PsiFile file = read && GoUtil.isGoFile(child.getName()) && scope.contains(child) ? PsiManager.getInstance(project).findFile(child) : null;
      if (!(file instanceof GoFile) || packageName != null && !packageName.equals(((GoFile)file).getPackageName())) continue;
      for (PsiElement e = file.getFirstChild(); e != null; e = e.getNextSibling()) {
        if (e instanceof GoMethodDeclaration && typeName.equals(GoPsiImplUtil.receiverTypeName((GoMethodDeclaration)e))) {
          result.add((GoMethodDeclaration)e);
        }
      }
    }
  }
}
