/*
 * Builds a modification tracker scoped to the directory that holds an element, so results cached
 * per package can be dropped when any sibling file is edited, added, renamed or removed.
 */
package com.selradex.psi;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public final class GoPsiTreeChangeProcessor {
  /** Changes whenever a file of the element's package (its directory) is edited, added or removed. */
  public static @NotNull ModificationTracker packageModificationTracker(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    PsiDirectory directory = file != null ? file.getContainingDirectory() : null;
    // Without a directory the tracker falls back to the file's own stamp, and with no file at all
    // it never reports a change.
    if (directory == null) return file != null ? file::getModificationStamp : ModificationTracker.NEVER_CHANGED;
    return () -> {
      long count = 0;
      // Recomputed on every query: for files with name hashes h1, h2 and stamps s1, s2 the count
      // is (h1 + s1) * 31 + h2 + s2, so any edit, rename, addition or removal moves it; long
      // overflow simply wraps.
      for (PsiFile f : directory.getFiles()) count = count * 31 + f.getName().hashCode() + f.getModificationStamp();
      return count;
    };
  }
}
