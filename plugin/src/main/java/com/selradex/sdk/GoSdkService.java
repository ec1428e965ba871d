/*
 * Keeps the project's Go SDK as a persisted GOROOT URL plus a cached, volatile SDK object that
 * getSdk rebuilds from the URL the first time it is asked. Each change goes through the private
 * setSdk, which rewrites the stored URL, starts a download for a downloading SDK and registers
 * non-empty SDKs in the shared SDK list. When notification is requested and the project is still
 * open, it bumps the modification count, clears resolve caches, refreshes libraries and publishes
 * module-level change events on the project message bus.
 */
package com.selradex.sdk;

import com.selradex.GoLibrariesUtil;
import com.selradex.project.GoModuleSettings;
import com.selradex.sdk.combobox.GoSdkList;
import com.selradex.sdk.download.GoDownloadSdkService;
import com.selradex.sdk.download.GoDownloadingSdk;
import com.selradex.util.GoUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State is written to the workspace file; the project file storage is deprecated and is only read
 * from.
 */
@State(name = "GOROOT", storages = {@Storage("$WORKSPACE_FILE$"), @Storage(value = "$PROJECT_FILE$", deprecated = true)})
@Service
public final class GoSdkService extends SimpleModificationTracker implements PersistentStateComponent<GoSdkService.GoProjectsSdkState>, GoSdkAccessor<GoSdk> {
  // Unit tests set this flag to make getSdk report a fixed version for the current home URL.
  public static final Key<String> TESTING_SDK_VERSION = Key.create("GO_TESTING_SDK_VERSION");

  private final GoProjectsSdkState myState = new GoProjectsSdkState();

  @NotNull private final Project myProject;
  // Starts as NULL and is filled lazily from myState.goRootUrl by getSdk.
  @NotNull private volatile GoSdk mySdk = GoSdk.NULL;

  public static GoSdkService getInstance(@NotNull Project project) {
    return project.getService(GoSdkService.class);
  }

  public GoSdkService(@NotNull Project project) {
    PluginVerifier.verifyUltimatePlugin();
    myProject = project;
  }

  @Override
  @NotNull
  public GoSdk getSdk(@Nullable Module module) {
    if (module != null && module.isDisposed()) return GoSdk.NULL;

    String goRootUrl = myState.goRootUrl;
    // Restoring from the stored URL passes notify=false, so a plain read never fires events or
    // clears caches.
    if (mySdk == GoSdk.NULL && StringUtil.isNotEmpty(goRootUrl)) {
      setSdk(GoSdk.fromUrl(goRootUrl), false);
    }
    
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      String testSdkVersion = TestModeFlags.get(TESTING_SDK_VERSION);
      if (testSdkVersion != null) {
        // A fresh object is returned on each call, so mySdk itself keeps its real version.
        return new GoSdkImpl(mySdk.getHomeUrl(), testSdkVersion, null);
      }
    }
    
    return mySdk;
  }

  @Deprecated
  public void setSdkHomePath(@Nullable String sdkHomePath) {
    setSdk(GoSdk.fromHomePath(sdkHomePath));
  }

  @Override
  public void setSdk(@NotNull GoSdk sdk) {
    setSdk(sdk, true);
  }

  private void setSdk(@NotNull GoSdk sdk, boolean notify) {
    // Setting an equal SDK is a no-op, so no listeners fire.
    if (!Comparing.equal(mySdk, sdk)) {
      // Both flags are taken before mySdk is overwritten because the GO_SUPPORT_TOPIC check needs
      // the old value.
      boolean newSdkIsEmpty = sdk == GoSdk.NULL; 
      boolean hadNoSdk = this.mySdk == GoSdk.NULL;
      this.mySdk = sdk;
      myState.goRootUrl = sdk.getHomeUrl();

      if (sdk instanceof GoDownloadingSdk) {
        GoDownloadSdkService.getInstance().downloadSdk((GoDownloadingSdk)sdk);
      }

      if (!newSdkIsEmpty) {
        GoSdkList.getInstance().addSdk(sdk);
      }

      // Silent updates stop here with state already changed; everything below must run on the
      // dispatch thread.
      if (!notify || myProject.isDisposed()) return;

      ApplicationManager.getApplication().assertIsDispatchThread();
      incModificationCount();
      GoUtil.cleanResolveCache(myProject);
      GoLibrariesUtil.updateLibraries(myProject, EmptyRunnable.getInstance(), null);
      MessageBus bus = myProject.getMessageBus();
      Module[] modules = ModuleManager.getInstance(myProject).getModules();
      for (Module module : modules) {
        // Modules whose build target version is "default" follow the project SDK, so they are told
        // their target changed.
        if ("default".equals(GoModuleSettings.getInstance(module).getBuildTargetSettings().goVersion)) {
          bus.syncPublisher(GoModuleSettings.BUILD_TARGET_TOPIC).changed(module, true);
        }
        // Only in a one-module project, and only on a switch from no SDK to some SDK or from some
        // SDK to none.
        if (modules.length == 1 && (hadNoSdk || newSdkIsEmpty)) {
          bus.syncPublisher(GoModuleSettings.GO_SUPPORT_TOPIC).changed(module, true);
        }
      }
    }
  }

  @Contract("null -> false")
  public boolean isGoModule(@Nullable Module module) {
    // True only for a live module with a non-empty SDK home URL and Go support enabled in its
    // settings.
    return module != null && !module.isDisposed() && !getSdk(module).getHomeUrl().isEmpty() && GoModuleSettings.getInstance(module).isGoSupportEnabled();
  }

  @Override
  @NotNull
  public GoProjectsSdkState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull GoProjectsSdkState state) {
    // migrate the deprecated path attribute to a url
    if (state.goRoot != null) {
      // Loaded state with the old path attribute is migrated to a URL, and the path is cleared so
      // it is not saved again.
      state.goRootUrl = VfsUtilCore.pathToUrl(state.goRoot);
      state.goRoot = null;
    }
    // Fields are copied into the existing myState, so the object returned by getState stays the
    // same instance.
    XmlSerializerUtil.copyBean(state, myState);
  }

  static class GoProjectsSdkState {
    @Attribute("url")
    @Nullable
    private volatile String goRootUrl;

    @Attribute("path")
    @Nullable
    @Deprecated
    private String goRoot;
  }

}
