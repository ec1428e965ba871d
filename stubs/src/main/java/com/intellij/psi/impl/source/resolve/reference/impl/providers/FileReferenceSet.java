// Stand-in for the host (IntelliJ Platform): a path written in an element, split at '/' into one reference per segment.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FileReferenceSet {
  private final String myPathString;
  private final PsiElement myElement;
  private final int myStartInElement;
  private FileReference[] myReferences;

  public FileReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement) {
    myPathString = str;
    myElement = element;
    myStartInElement = startInElement;
  }

  public @NotNull String getPathString() { return myPathString; }

  public @NotNull PsiElement getElement() { return myElement; }

  public int getStartInElement() { return myStartInElement; }

  public @NotNull FileReference createFileReference(@NotNull TextRange range, int index, @NotNull String text) {
    return new FileReference(this, range, index, text);
  }

  public FileReference @NotNull [] getAllReferences() {
    if (myReferences == null) {
      List<FileReference> references = new ArrayList<>();
      int start = 0;
      for (String segment : myPathString.split("/", -1)) {
        int offset = myStartInElement + start;
        references.add(createFileReference(new TextRange(offset, offset + segment.length()), references.size(), segment));
        start += segment.length() + 1;
      }
      myReferences = references.toArray(new FileReference[0]);
    }
    return myReferences;
  }
}
