// Stand-in for the host (IntelliJ Platform): the root of a parsed file. Tree edits below it replace the same range in its
// document (when one is loaded), count as a modification and reach the tree change listeners.
package com.intellij.psi.impl.source;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiFileImpl extends CompositeElement implements PsiFile {
  private final FileViewProvider myViewProvider;
  private long myModificationStamp;
  private long myDocumentStamp = -1;

  protected PsiFileImpl(@NotNull IElementType type, @NotNull FileViewProvider viewProvider) {
    super(type);
    myViewProvider = viewProvider;
  }

  protected abstract void parse(@NotNull CharSequence text);

  public void reparse(@NotNull CharSequence text) {
    rawRemoveAllChildren();
    parse(text);
    myModificationStamp++;
    getManager().fireChange("childReplaced", this);
  }

  public long getDocumentStamp() { return myDocumentStamp; }

  public void setDocumentStamp(long stamp) { myDocumentStamp = stamp; }

  public void treeChanged(int start, int end, @NotNull String newText, @NotNull String kind) {
    myModificationStamp++;
    Document document = PsiDocumentManager.getInstance(getProject()).getCachedDocument(this);
    if (document != null) {
      document.replaceString(start, end, newText);
      myDocumentStamp = document.getModificationStamp();
    }
    getManager().fireChange(kind, this);
  }

  @Override public @Nullable VirtualFile getVirtualFile() { return myViewProvider.getVirtualFile(); }

  @Override public @NotNull String getName() { return myViewProvider.getName(); }

  @Override public @NotNull Project getProject() { return myViewProvider.getManager().getProject(); }

  @Override public @NotNull PsiManager getManager() { return myViewProvider.getManager(); }

  @Override public PsiFile getContainingFile() { return this; }

  @Override public @Nullable PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    VirtualFile dir = file != null ? file.getParent() : null;
    return dir != null ? getManager().findDirectory(dir) : null;
  }

  @Override public @Nullable PsiDirectory getParent() { return getContainingDirectory(); }

  @Override public long getModificationStamp() { return myModificationStamp; }

  @Override public boolean isValid() { return true; }

  @Override public void accept(@NotNull PsiElementVisitor visitor) { visitor.visitFile(this); }

  @Override public String toString() { return getClass().getSimpleName() + ":" + getName(); }
}
