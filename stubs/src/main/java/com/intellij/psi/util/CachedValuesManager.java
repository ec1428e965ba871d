// Stand-in for the host (IntelliJ Platform): cached values, computed anew on every request (nothing is kept).
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CachedValuesManager {
  private static final CachedValuesManager INSTANCE = new CachedValuesManager();

  public static @NotNull CachedValuesManager getManager(@NotNull Project project) { return INSTANCE; }

  public static <T> @Nullable T getCachedValue(@NotNull PsiElement element, @NotNull CachedValueProvider<T> provider) {
    return compute(provider);
  }

  public <T> @Nullable T getCachedValue(@NotNull UserDataHolder holder, @NotNull CachedValueProvider<T> provider) {
    return compute(provider);
  }

  private static <T> T compute(CachedValueProvider<T> provider) {
    CachedValueProvider.Result<T> result = provider.compute();
    return result != null ? result.getValue() : null;
  }
}
