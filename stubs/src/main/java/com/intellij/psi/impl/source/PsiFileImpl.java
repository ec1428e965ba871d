// Stand-in for the host (IntelliJ Platform): the root of a parsed file. Tree edits below it replace the same range in its
// document (when one is loaded) and reach the tree change listeners; a changed document is reparsed by sync.
package com.intellij.psi.impl.source;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;

public abstract class PsiFileImpl extends CompositeElement implements PsiFile {
  private final FileViewProvider myViewProvider;
  private long myModificationStamp;
  private long myDocumentStamp = -1;

  protected PsiFileImpl(IElementType type, FileViewProvider viewProvider) {
    super(type);
    myViewProvider = viewProvider;
  }

  protected abstract void parse(CharSequence text);

  /**
   * Throws the old children away and parses the whole text again, where the platform reparses
   * incrementally and keeps unchanged elements.
   */
  public void sync(Document document) {
    if (myDocumentStamp == document.getModificationStamp()) return;
    rawRemoveAllChildren();
    parse(document.getCharsSequence());
    myDocumentStamp = document.getModificationStamp();
    myModificationStamp++;
    getManager().fireChange("childReplaced", this);
  }

  public void setDocumentStamp(long stamp) { myDocumentStamp = stamp; }

  public void treeChanged(int start, int end, String newText, String kind) {
    myModificationStamp++;
    Document document = PsiDocumentManager.getInstance(getProject()).getCachedDocument(this);
    if (document != null) {
      document.replaceString(start, end, newText);
      myDocumentStamp = document.getModificationStamp();
    }
    getManager().fireChange(kind, this);
  }

  @Override public VirtualFile getVirtualFile() { return myViewProvider.getVirtualFile(); }
  @Override public String getName() { return myViewProvider.getName(); }
  @Override public Project getProject() { return myViewProvider.getManager().getProject(); }
  @Override public PsiManager getManager() { return myViewProvider.getManager(); }
  @Override public PsiFile getContainingFile() { return this; }
  @Override public PsiDirectory getParent() { return getContainingDirectory(); }
  @Override public long getModificationStamp() { return myModificationStamp; }
  /**
   * Always true here; in the platform a deleted or invalidated file reports false.
   */
  @Override public boolean isValid() { return true; }
  @Override public void accept(PsiElementVisitor visitor) { visitor.visitFile(this); }
  @Override public String toString() { return getClass().getSimpleName() + ":" + getName(); }

  @Override public PsiDirectory getContainingDirectory() {
    VirtualFile dir = getVirtualFile() != null ? getVirtualFile().getParent() : null;
    return dir != null ? getManager().findDirectory(dir) : null;
  }
}
