// Stand-in for the host (IntelliJ Platform): a file to open, with the offset to put the caret at (-1: leave it).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  final VirtualFile myFile;
  final int myOffset;

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) { myFile = file; myOffset = offset; }
  public OpenFileDescriptor(Project project, VirtualFile file) { this(project, file, -1); }

  public VirtualFile getFile() { return myFile; }
}
