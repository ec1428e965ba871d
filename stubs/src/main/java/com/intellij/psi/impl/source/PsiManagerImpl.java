// Stand-in for the host (IntelliJ Platform): parses a file through the parser definition of its file type's language,
// from its document; a file whose document changed since is reparsed (committed) on the next look-up.
package com.intellij.psi.impl.source;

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
import com.intellij.psi.*;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.psi.util.PsiModificationTracker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PsiManagerImpl extends PsiManager implements PsiModificationTracker {
  private static final Map<Project, PsiManagerImpl> ourManagers = new ConcurrentHashMap<>();
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new ConcurrentHashMap<>();
  private final List<PsiTreeChangeListener> myListeners = new CopyOnWriteArrayList<>();
  private final AtomicLong myModificationCount = new AtomicLong();

  private PsiManagerImpl(Project project) { myProject = project; }

  public static @NotNull PsiManagerImpl forProject(@NotNull Project project) {
    return ourManagers.computeIfAbsent(project, PsiManagerImpl::new);
  }

  @Override public @NotNull Project getProject() { return myProject; }

  @Override public synchronized @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    if (file.isDirectory() || !file.isValid()) return null;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return null;
    PsiFile cached = myFiles.get(file);
    if (cached instanceof PsiFileImpl impl) {
      if (impl.getDocumentStamp() != document.getModificationStamp()) {
        impl.reparse(document.getCharsSequence());
        impl.setDocumentStamp(document.getModificationStamp());
      }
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

  @Override public @Nullable PsiDirectory findDirectory(@NotNull VirtualFile file) {
    return file.isDirectory() && file.isValid() ? new PsiDirectoryImpl(this, file) : null;
  }

  @Override public void addPsiTreeChangeListener(@NotNull PsiTreeChangeListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  @Override public @NotNull PsiModificationTracker getModificationTracker() { return this; }

  @Override public long getModificationCount() { return myModificationCount.get(); }

  void fireChildReplaced(@NotNull PsiFile file, @NotNull PsiElement child) { fireChange("childReplaced", file, file, child); }

  void fireChange(@NotNull String kind, @NotNull PsiFile file, @NotNull PsiElement parent, @NotNull PsiElement child) {
    myModificationCount.incrementAndGet();
    PsiTreeChangeEvent event = new PsiTreeChangeEvent(this, file, parent, child);
    for (PsiTreeChangeListener l : myListeners) {
      switch (kind) {
        case "childAdded" -> l.childAdded(event);
        case "childRemoved" -> l.childRemoved(event);
        default -> l.childReplaced(event);
      }
    }
  }
}
