// Stand-in for the host (IntelliJ Platform): cached values, computed anew on every request (nothing is kept).
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;

public final class CachedValuesManager {
  private static final CachedValuesManager INSTANCE = new CachedValuesManager();

  /**
   * Ignores the project: one shared instance, where the platform keeps one per project.
   */
  public static CachedValuesManager getManager(Project project) { return INSTANCE; }

  public static <T> T getCachedValue(PsiElement element, CachedValueProvider<T> provider) {
    return compute(provider);
  }

  public <T> T getCachedValue(UserDataHolder holder, CachedValueProvider<T> provider) {
    return compute(provider);
  }

  private static <T> T compute(CachedValueProvider<T> provider) {
    CachedValueProvider.Result<T> result = provider.compute();
    return result != null ? result.getValue() : null;
  }
}
