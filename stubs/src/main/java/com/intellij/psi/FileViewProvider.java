// Stand-in for the host (IntelliJ Platform): what a parsed file is made from: its virtual file (none for a file made
// from text), its name and the text parsed.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myFile;
  private final String myName;
  private final CharSequence myContents;

  public FileViewProvider(@NotNull PsiManager manager, @Nullable VirtualFile file, @NotNull String name, @NotNull CharSequence contents) {
    myManager = manager;
    myFile = file;
    myName = name;
    myContents = contents;
  }

  public @NotNull PsiManager getManager() { return myManager; }

  public @Nullable VirtualFile getVirtualFile() { return myFile; }

  public @NotNull String getName() { return myName; }

  public @NotNull CharSequence getContents() { return myContents; }
}
