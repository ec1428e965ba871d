// Stand-in for the host (IntelliJ Platform): a file held in memory only; nothing here makes one, callers only test for the type.
package com.intellij.testFramework;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class LightVirtualFile extends VirtualFile {
}
