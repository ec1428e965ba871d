// Stand-in for the host (IntelliJ Platform): the project's PSI. A file is parsed from its document through the parser
// definition of its file type's language and cached; one whose document changed since is reparsed on the next look-up.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.psi.impl.source.PsiFileImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PsiManager {
  private static final Map<Project, PsiManager> ourManagers = new ConcurrentHashMap<>();
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new ConcurrentHashMap<>();
  private final List<PsiTreeChangeListener> myListeners = new CopyOnWriteArrayList<>();

  private PsiManager(Project project) { myProject = project; }

  public static PsiManager getInstance(Project project) { return ourManagers.computeIfAbsent(project, PsiManager::new); }

  public Project getProject() { return myProject; }

  /**
   * Gives null for a file without a document or parser definition, where the platform returns
   * plain-text or binary PSI; it also reparses a changed cached file, which the platform leaves to
   * a commit.
   */
  public synchronized PsiFile findFile(VirtualFile file) {
    if (file.isDirectory() || !file.isValid()) return null;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return null;
    PsiFile cached = myFiles.get(file);
    if (cached != null) {
      if (cached instanceof PsiFileImpl impl) impl.sync(document);
      return cached;
    }
    Language language = file.getFileType() instanceof LanguageFileType t ? t.getLanguage() : null;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) return null;
    PsiFile psi = definition.createFile(new FileViewProvider(this, file, file.getName(), document.getCharsSequence()));
    if (psi instanceof PsiFileImpl impl) impl.setDocumentStamp(document.getModificationStamp());
    myFiles.put(file, psi);
    return psi;
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return file.isDirectory() && file.isValid() ? new PsiDirectoryImpl(this, file) : null;
  }

  public void addPsiTreeChangeListener(PsiTreeChangeListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  /**
   * Does nothing in this stub; the platform clears its resolve caches here.
   */
  public void dropResolveCaches() {}

  public void fireChange(String kind, PsiFile file) {
    PsiTreeChangeEvent event = new PsiTreeChangeEvent(this, file);
    for (PsiTreeChangeListener l : myListeners) {
      switch (kind) {
        case "childAdded" -> l.childAdded(event);
        case "childRemoved" -> l.childRemoved(event);
        default -> l.childReplaced(event);
      }
    }
  }
}
