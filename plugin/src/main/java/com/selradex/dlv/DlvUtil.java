package com.selradex.dlv;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DlvUtil {
  private DlvUtil() {
  }

  /** The module of the session's project, when it has exactly one. */
  public static @Nullable Module getModule(@NotNull XDebugSession session) {
    return getModule(session.getProject());
  }

  static @Nullable Module getModule(@NotNull Project project) {
    Module[] modules = project.isDisposed() ? new Module[0] : ModuleManager.getInstance(project).getModules();
    return modules.length == 1 ? modules[0] : null;
  }

  public static @Nullable DlvApi.Variable getByName(DlvApi.Variable @Nullable [] variables, @NotNull String name) {
    if (variables == null) return null;
    for (DlvApi.Variable variable : variables) {
      if (name.equals(variable.name)) return variable;
    }
    return null;
  }

  /**
   * The bytes of a loaded []byte or [N]byte (or a named type over one); null when the elements aren't all
   * loaded or aren't bytes.
   */
  public static byte @Nullable [] readBytes(@NotNull DlvApi.Variable variable) {
    DlvApi.Variable[] children = variable.children;
    if (children.length != variable.len) return null;
    byte[] bytes = new byte[children.length];
    try {
      for (int i = 0; i < children.length; i++) bytes[i] = (byte)Integer.parseInt(children[i].value);
    }
    catch (NumberFormatException e) {
      return null;
    }
    return bytes;
  }
}
