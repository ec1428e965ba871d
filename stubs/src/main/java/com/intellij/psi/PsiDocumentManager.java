// Stand-in for the host (IntelliJ Platform): pairs parsed files with their documents and commits document changes.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiDocumentManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiDocumentManager {
  public static @NotNull PsiDocumentManager getInstance(@NotNull Project project) { return PsiDocumentManagerImpl.forProject(project); }

  public abstract @Nullable Document getDocument(@NotNull PsiFile file);

  public abstract @Nullable PsiFile getPsiFile(@NotNull Document document);

  public abstract void commitDocument(@NotNull Document document);

  public abstract void commitAllDocuments();

  public abstract boolean isCommitted(@NotNull Document document);

  public abstract void doPostponedOperationsAndUnblockDocument(@NotNull Document document);
}
