package com.selradex.inspections;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.impl.GoPsiImplUtil;

import org.jetbrains.annotations.NotNull;

public final class GoInspectionUtil {
  /** False for a name that `:=` redeclares: the variable declared before in the same scope is reused. */
  public static boolean isPrimaryDefinition(@NotNull GoNamedElement element) {
    String name = element.getName();
    if (name == null || !(element.getParent() instanceof GoShortVarDeclaration)) return true;
    GoNamedElement first = GoPsiImplUtil.resolveUnqualified(name, element, true);
    return first == null || first == element;
  }
}
