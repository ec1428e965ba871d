package com.selradex.sdk.combobox;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * The Go SDKs known to the IDE: those set on projects plus the one found on this machine.
 */
@Service
public final class GoSdkList {
  private final List<GoSdk> mySdks = new CopyOnWriteArrayList<>();

  public static GoSdkList getInstance() {
    return ApplicationManager.getApplication().getService(GoSdkList.class);
  }

  public void addSdk(@NotNull GoSdk sdk) {
    if (sdk != GoSdk.NULL && !mySdks.contains(sdk)) mySdks.add(sdk);
  }

  /**
   * On a pooled thread, adds the SDK found on this machine, drops the ones no longer valid and hands the valid ones to
   * the callback.
   */
  public void reloadSdks(@NotNull Consumer<List<GoSdk>> callback) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      VirtualFile suggested = GoSdkUtil.suggestSdkDirectory();
      if (suggested != null) addSdk(GoSdk.fromHomePath(suggested.getPath()));
      mySdks.removeIf(sdk -> !sdk.isValid());
      callback.accept(new ArrayList<>(mySdks));
    });
  }
}
