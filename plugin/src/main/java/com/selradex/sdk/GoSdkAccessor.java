/*
 * Generic get and set access to an SDK value of type T; getSdk accepts a null module.
 */
package com.selradex.sdk;

import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSdkAccessor<T> {
  @NotNull T getSdk(@Nullable Module module);

  void setSdk(@NotNull T sdk);
}
