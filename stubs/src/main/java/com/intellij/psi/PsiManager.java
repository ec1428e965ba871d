// Stand-in for the host (IntelliJ Platform): the project's PSI: parsed files (cached per virtual file) and directories.
package com.intellij.psi;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiManagerImpl;
import com.intellij.psi.util.PsiModificationTracker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiManager {
  public static @NotNull PsiManager getInstance(@NotNull Project project) { return PsiManagerImpl.forProject(project); }

  public abstract @NotNull Project getProject();

  public abstract @Nullable PsiFile findFile(@NotNull VirtualFile file);

  public abstract @Nullable PsiDirectory findDirectory(@NotNull VirtualFile file);

  public abstract void addPsiTreeChangeListener(@NotNull PsiTreeChangeListener listener, @NotNull Disposable parentDisposable);

  public abstract @NotNull PsiModificationTracker getModificationTracker();
}
