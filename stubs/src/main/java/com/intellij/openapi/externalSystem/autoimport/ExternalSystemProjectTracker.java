// Stand-in for the host (IntelliJ Platform): the auto-import tracker. It keeps a checksum of each active project's
// settings files; a refresh reloads the projects marked dirty or whose settings files were created, updated or
// deleted since the last reload. A VFS change (a save) of a settings file schedules that refresh.
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.externalSystem.util.AbstractCrcCalculator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

@Service(Service.Level.PROJECT)
public final class ExternalSystemProjectTracker {
  private static final ExtensionPointName<AbstractCrcCalculator> CRC_CALCULATOR_EP =
    ExtensionPointName.create("com.intellij.externalSystem.crcCalculator");
  private final Project myProject;
  private final Map<ExternalSystemProjectId, State> myStates = new ConcurrentHashMap<>();

  private static final class State {
    final ExternalSystemProjectAware aware;
    volatile boolean active, dirty;
    volatile Map<String, Long> crcs = Map.of();

    State(ExternalSystemProjectAware aware) { this.aware = aware; }
  }

  public ExternalSystemProjectTracker(@NotNull Project project) {
    myProject = project;
    VirtualFileManager.getInstance().addAsyncFileListener(events -> {
      Set<String> names = new HashSet<>();
      for (State state : myStates.values()) state.crcs.keySet().forEach(p -> names.add(p.substring(p.lastIndexOf('/') + 1)));
      boolean relevant = events.stream().anyMatch(e -> names.contains(e.getPath().substring(e.getPath().lastIndexOf('/') + 1)));
      return relevant ? new AsyncFileListener.ChangeApplier() {
        @Override public void afterVfsChange() { scheduleProjectRefresh(); }
      } : null;
    }, project);
  }

  public static @NotNull ExternalSystemProjectTracker getInstance(@NotNull Project project) {
    return project.getService(ExternalSystemProjectTracker.class);
  }

  public void register(@NotNull ExternalSystemProjectAware aware, @NotNull Disposable parentDisposable) {
    ExternalSystemProjectId id = aware.getProjectId();
    myStates.put(id, new State(aware));
    Disposer.register(parentDisposable, () -> myStates.remove(id));
  }

  public void activate(@NotNull ExternalSystemProjectId id) {
    State state = myStates.get(id);
    if (state == null) return;
    state.active = true;
    state.crcs = checksums(state);
  }

  public void markDirty(@NotNull ExternalSystemProjectId id) {
    State state = myStates.get(id);
    if (state != null) state.dirty = true;
  }

  public void scheduleProjectRefresh() {
    for (State state : myStates.values()) {
      if (state.active) refresh(state);
    }
  }

  private void refresh(@NotNull State state) {
    Map<String, Long> old = state.crcs, now = checksums(state);
    Set<String> created = new HashSet<>(now.keySet()), deleted = new HashSet<>(old.keySet()), updated = new HashSet<>();
    created.removeAll(old.keySet());
    deleted.removeAll(now.keySet());
    now.forEach((path, crc) -> { if (old.containsKey(path) && !old.get(path).equals(crc)) updated.add(path); });
    boolean undefined = state.dirty;
    if (!undefined && created.isEmpty() && deleted.isEmpty() && updated.isEmpty()) return;
    state.dirty = false;
    state.crcs = now;
    ExternalSystemSettingsFilesReloadContext files = new ExternalSystemSettingsFilesReloadContext() {
      @Override public @NotNull Set<String> getUpdated() { return updated; }
      @Override public @NotNull Set<String> getCreated() { return created; }
      @Override public @NotNull Set<String> getDeleted() { return deleted; }
    };
    state.aware.reloadProject(new ExternalSystemProjectReloadContext() {
      @Override public boolean getHasUndefinedModifications() { return undefined; }
      @Override public @NotNull ExternalSystemSettingsFilesReloadContext getSettingsFilesContext() { return files; }
    });
  }

  private @NotNull Map<String, Long> checksums(@NotNull State state) {
    Map<String, Long> result = new HashMap<>();
    for (String path : state.aware.getSettingsFiles()) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      if (file == null) continue;
      try {
        String text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
        Long crc = null;
        for (AbstractCrcCalculator calculator : CRC_CALCULATOR_EP.getExtensionList()) {
          if (crc == null && calculator.isApplicable(state.aware.getProjectId().getSystemId(), file)) {
            crc = calculator.calculateCrc(myProject, file, text);
          }
        }
        if (crc == null) {
          CRC32 plain = new CRC32();
          plain.update(text.getBytes(StandardCharsets.UTF_8));
          crc = plain.getValue();
        }
        result.put(path, crc);
      }
      catch (IOException ignored) {
      }
    }
    return result;
  }
}
