package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a go.mod module path.
 */
public final class VgoReference {
  private VgoReference() {
  }

  /** The spec names a directory instead of a module (the go command's rule: it starts with ./, ../ or /). */
  public static boolean isLocalPath(@Nullable VgoModuleSpec spec) {
    if (spec == null) return false;
    String path = StringUtil.unquoteString(spec.getIdentifier().getText());
    return path.equals(".") || path.equals("..") || path.startsWith("./") || path.startsWith("../") || path.startsWith("/");
  }
}
