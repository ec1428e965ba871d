// Stand-in for the host (IntelliJ Platform): the auto-import tracker. It keeps a checksum of each active project's
// settings files; a refresh reloads the projects marked dirty or whose settings files were created, updated or
// deleted since the last reload. A VFS change (a save) of a file named like a settings file schedules a refresh.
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
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

@Service(Service.Level.PROJECT)
public final class ExternalSystemProjectTracker {
  private static final ExtensionPointName<AbstractCrcCalculator> CRC_CALCULATOR = ExtensionPointName.create("com.intellij.externalSystem.crcCalculator");
  private final Project myProject;
  private final Map<ExternalSystemProjectId, State> myStates = new ConcurrentHashMap<>();

  private static final class State {
    final ExternalSystemProjectAware aware;
    volatile boolean active, dirty;
    volatile Map<String, Long> crcs = Map.of();

    State(ExternalSystemProjectAware aware) { this.aware = aware; }
  }

  public ExternalSystemProjectTracker(Project project) {
    myProject = project;
    VirtualFileManager.getInstance().addAsyncFileListener(events -> {
      Set<String> names = new HashSet<>();
      myStates.values().forEach(s -> s.crcs.keySet().forEach(p -> names.add(name(p))));
      return events.stream().noneMatch(e -> names.contains(name(e.getPath()))) ? null : new AsyncFileListener.ChangeApplier() {
        @Override public void afterVfsChange() { scheduleProjectRefresh(); }
      };
    }, project);
  }

  private static String name(String path) { return path.substring(path.lastIndexOf('/') + 1); }

  public static ExternalSystemProjectTracker getInstance(Project project) { return project.getService(ExternalSystemProjectTracker.class); }

  public void register(ExternalSystemProjectAware aware, Disposable parentDisposable) {
    ExternalSystemProjectId id = aware.getProjectId();
    myStates.put(id, new State(aware));
    Disposer.register(parentDisposable, () -> myStates.remove(id));
  }

  public void activate(ExternalSystemProjectId id) {
    State state = myStates.get(id);
    if (state == null) return;
    state.active = true;
    state.crcs = checksums(state);
  }

  public void markDirty(ExternalSystemProjectId id) {
    State state = myStates.get(id);
    if (state != null) state.dirty = true;
  }

  /**
   * Here each active project is compared and reloaded at once on the calling thread, while the
   * platform queues the refresh and runs it later.
   */
  public void scheduleProjectRefresh() {
    for (State state : myStates.values()) if (state.active) refresh(state);
  }

  private void refresh(State state) {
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
      @Override public Set<String> getUpdated() { return updated; }
      @Override public Set<String> getCreated() { return created; }
      @Override public Set<String> getDeleted() { return deleted; }
    };
    state.aware.reloadProject(new ExternalSystemProjectReloadContext() {
      @Override public boolean getHasUndefinedModifications() { return undefined; }
      @Override public ExternalSystemSettingsFilesReloadContext getSettingsFilesContext() { return files; }
    });
  }

  /** Files no calculator applies to get the checksum of their whole text. */
  private Map<String, Long> checksums(State state) {
    Map<String, Long> result = new HashMap<>();
    for (String path : state.aware.getSettingsFiles()) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      try {
        String text = file == null ? null : new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
        if (text == null) continue;
        AbstractCrcCalculator calculator = ContainerUtil.find(CRC_CALCULATOR.getExtensionList(), c -> c.isApplicable(state.aware.getProjectId().systemId(), file));
        CRC32 plain = new CRC32();
        plain.update(text.getBytes(StandardCharsets.UTF_8));
        result.put(path, calculator != null ? calculator.calculateCrc(myProject, file, text) : plain.getValue());
      }
      catch (IOException ignored) {
      }
    }
    return result;
  }
}
