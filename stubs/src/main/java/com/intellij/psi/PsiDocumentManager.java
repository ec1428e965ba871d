// Stand-in for the host (IntelliJ Platform): a file with a virtual file uses that file's document; a file made from text
// gets its own document on first request. Committing reparses a file whose document changed since it was parsed.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiFileImpl;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class PsiDocumentManager {
  private static final Map<Project, PsiDocumentManager> ourManagers = new ConcurrentHashMap<>();
  private final Project myProject;
  private final Map<PsiFile, Document> myOwnDocuments = new WeakHashMap<>();
  private final Map<Document, PsiFile> myOwnFiles = new WeakHashMap<>();

  private PsiDocumentManager(Project project) { myProject = project; }

  /**
   * Keeps one manager per project in a static map in this stub, while the platform gets it as a
   * project service.
   */
  public static PsiDocumentManager getInstance(Project project) {
    return ourManagers.computeIfAbsent(project, PsiDocumentManager::new);
  }

  public synchronized Document getDocument(PsiFile file) {
    VirtualFile vFile = file.getVirtualFile();
    if (vFile != null) return FileDocumentManager.getInstance().getDocument(vFile);
    return myOwnDocuments.computeIfAbsent(file, f -> {
      Document document = EditorFactory.getInstance().createDocument(f.getText());
      myOwnFiles.put(document, f);
      if (f instanceof PsiFileImpl impl) impl.setDocumentStamp(document.getModificationStamp());
      return document;
    });
  }

  public synchronized Document getCachedDocument(PsiFile file) {
    VirtualFile vFile = file.getVirtualFile();
    return vFile != null ? FileDocumentManager.getInstance().getDocument(vFile) : myOwnDocuments.get(file);
  }

  public synchronized PsiFile getPsiFile(Document document) {
    PsiFile own = myOwnFiles.get(document);
    if (own != null) return own;
    VirtualFile vFile = FileDocumentManager.getInstance().getFile(document);
    return vFile != null ? PsiManager.getInstance(myProject).findFile(vFile) : null;
  }

  public void commitDocument(Document document) {
    if (getPsiFile(document) instanceof PsiFileImpl impl) impl.sync(document);
  }

  public void commitAllDocuments() {
    for (Document document : FileDocumentManager.getInstance().getUnsavedDocuments()) commitDocument(document);
    for (Document document : myOwnFiles.keySet().toArray(new Document[0])) commitDocument(document);
  }

  /**
   * Does nothing in this stub, while the platform runs the document's postponed PSI operations,
   * such as pending reformatting, and then unblocks it.
   */
  public void doPostponedOperationsAndUnblockDocument(Document document) {}
}
