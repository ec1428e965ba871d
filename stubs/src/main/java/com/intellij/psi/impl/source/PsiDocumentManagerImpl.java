// Stand-in for the host (IntelliJ Platform): a file with a virtual file uses that file's document; a file made from text
// gets its own document on first request. Committing reparses a file whose document changed since it was parsed.
package com.intellij.psi.impl.source;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PsiDocumentManagerImpl extends PsiDocumentManager {
  private static final Map<Project, PsiDocumentManagerImpl> ourManagers = new ConcurrentHashMap<>();
  private final Project myProject;
  private final Map<PsiFile, Document> myOwnDocuments = new WeakHashMap<>();
  private final Map<Document, PsiFile> myOwnFiles = new WeakHashMap<>();

  private PsiDocumentManagerImpl(Project project) { myProject = project; }

  public static @NotNull PsiDocumentManagerImpl forProject(@NotNull Project project) {
    return ourManagers.computeIfAbsent(project, PsiDocumentManagerImpl::new);
  }

  @Override public synchronized @Nullable Document getDocument(@NotNull PsiFile file) {
    VirtualFile vFile = file.getVirtualFile();
    if (vFile != null) return FileDocumentManager.getInstance().getDocument(vFile);
    Document document = myOwnDocuments.get(file);
    if (document == null) {
      document = EditorFactory.getInstance().createDocument(file.getText());
      myOwnDocuments.put(file, document);
      myOwnFiles.put(document, file);
      if (file instanceof PsiFileImpl impl) impl.setDocumentStamp(document.getModificationStamp());
    }
    return document;
  }

  synchronized @Nullable Document getCachedDocument(@NotNull PsiFile file) {
    VirtualFile vFile = file.getVirtualFile();
    return vFile != null ? FileDocumentManager.getInstance().getDocument(vFile) : myOwnDocuments.get(file);
  }

  @Override public synchronized @Nullable PsiFile getPsiFile(@NotNull Document document) {
    PsiFile own = myOwnFiles.get(document);
    if (own != null) return own;
    VirtualFile vFile = FileDocumentManager.getInstance().getFile(document);
    return vFile != null ? PsiManager.getInstance(myProject).findFile(vFile) : null;
  }

  @Override public void commitDocument(@NotNull Document document) {
    PsiFile file = getPsiFile(document);
    if (file instanceof PsiFileImpl impl && impl.getDocumentStamp() != document.getModificationStamp()) {
      impl.reparse(document.getCharsSequence());
      impl.setDocumentStamp(document.getModificationStamp());
    }
  }

  @Override public void commitAllDocuments() {
    for (Document document : myOwnFiles.keySet().toArray(new Document[0])) commitDocument(document);
  }

  @Override public boolean isCommitted(@NotNull Document document) {
    PsiFile file = getPsiFile(document);
    return !(file instanceof PsiFileImpl impl) || impl.getDocumentStamp() == document.getModificationStamp();
  }

  @Override public void doPostponedOperationsAndUnblockDocument(@NotNull Document document) {}
}
