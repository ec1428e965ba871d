/*
 * Hooks that VgoModuleSpec and VgoReplacement call from accept; each falls back to visitElement.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class VgoVisitor extends PsiElementVisitor {
  public void visitModuleSpec(@NotNull VgoModuleSpec o) {
    visitElement(o);
  }

  public void visitReplacement(@NotNull VgoReplacement o) {
    visitElement(o);
  }
}
