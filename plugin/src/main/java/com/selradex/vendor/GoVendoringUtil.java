package com.selradex.vendor;

import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class GoVendoringUtil {
  private GoVendoringUtil() {
  }

  /** The module's SDK looks packages up in vendor directories (Go 1.6 and later). */
  public static boolean isVendoringEnabled(@NotNull Module module) {
    return GoSdkService.getInstance(module.getProject()).getSdk(module).getMajorVersion().isAtLeast(GoSdkVersion.GO_1_6);
  }

  /** The file lies under a directory named vendor. */
  public static boolean isVendoredFile(@NotNull VirtualFile file, @NotNull Module module) {
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      if ("vendor".equals(dir.getName())) return true;
    }
    return false;
  }
}
