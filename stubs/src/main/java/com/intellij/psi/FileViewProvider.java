// Stand-in for the host (IntelliJ Platform): what a parsed file is made from: its virtual file (none for a file made
// from text), its name and the text parsed.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public class FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myFile;
  private final String myName;
  private final CharSequence myContents;

  public FileViewProvider(PsiManager manager, VirtualFile file, String name, CharSequence contents) {
    myManager = manager;
    myFile = file;
    myName = name;
    myContents = contents;
  }

  public PsiManager getManager() { return myManager; }

  public VirtualFile getVirtualFile() { return myFile; }

  public String getName() { return myName; }

  public CharSequence getContents() { return myContents; }
}
