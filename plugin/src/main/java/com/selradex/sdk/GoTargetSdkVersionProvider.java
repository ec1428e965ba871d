/*
 * Finds the Go version a source file targets by walking up from its directory to the first go.mod
 * and parsing that file's go directive into a GoSdkVersion.
 */
package com.selradex.sdk;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public final class GoTargetSdkVersionProvider {
  /**
   * Multiline mode lets ^ match at any line start; only major.minor is captured, so "go 1.21.3"
   * yields 1.21.
   */
  private static final Pattern GO_LINE = Pattern.compile("(?m)^\\s*go\\s+(\\d+\\.\\d+)");

  /** The Go version the file is written for: the `go` line of the nearest go.mod above it; null when none says. */
  public static @Nullable GoSdkVersion getTargetGoSdkVersion(@Nullable PsiFile file) {
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
    for (VirtualFile dir = virtualFile != null ? virtualFile.getParent() : null; dir != null; dir = dir.getParent()) {
      VirtualFile goMod = dir.findChild("go.mod");
      if (goMod == null) continue;
      try {
        Matcher matcher = GO_LINE.matcher(new String(goMod.contentsToByteArray(), StandardCharsets.UTF_8));
        // The nearest go.mod decides on its own: if it has no go line, the result is null and no
        // higher go.mod is consulted.
        return matcher.find() ? GoSdkVersion.fromText(matcher.group(1)) : null;
      }
      catch (IOException e) {
        // An unreadable go.mod also ends the search with null.
        return null;
      }
    }
    return null;
  }
}
