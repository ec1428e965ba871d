/*
 * Holds goroutines with their stack locations and renders them as text: a title line per
 * goroutine, then each frame's function and its file and line. Adding, counting, sorting and
 * rendering share the object's lock, so goroutines may be added from several threads. The
 * incomplete flag is volatile and is read without that lock.
 */
package com.selradex.dlv.dump;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A goroutine dump: each goroutine with its stack, as text.
 */
public final class DlvThreadDump {
  private final DlvDebugProcess myProcess;
  private final String myUnknownFunctionName;
  private final String myId;
  private final String myPrefix;
  /**
   * Kept in insertion order until sort is called.
   */
  private final List<Pair<DlvApi.Goroutine, List<DlvApi.Location>>> myThreads = new ArrayList<>();
  private volatile boolean myIncomplete;

  /**
   * @param id     the dump's number in the session
   * @param prefix the word a goroutine's title starts with
   */
  public DlvThreadDump(@NotNull DlvDebugProcess process, @NotNull String unknownFunctionName, @NotNull String id, @NotNull String prefix,
                       @Nullable DlvThreadDump previous) {
    myProcess = process;
    myUnknownFunctionName = unknownFunctionName;
    myId = id;
    myPrefix = prefix;
  }

  public synchronized void addThread(@NotNull DlvApi.Goroutine goroutine, @NotNull List<DlvApi.Location> stack) {
    myThreads.add(Pair.create(goroutine, stack));
  }

  public void setIncomplete() {
    myIncomplete = true;
  }

  public boolean isIncomplete() {
    return myIncomplete;
  }

  public synchronized int getThreadCount() {
    return myThreads.size();
  }

  public @NotNull String getId() {
    return myId;
  }

  /** Orders the goroutines by id. */
  public synchronized void sort() {
    // Ids compare as numbers, so goroutine 10 follows 9 instead of following 1 as it would in text
    // order.
    myThreads.sort(Comparator.comparingLong(p -> p.first.id));
  }

  @Override
  public synchronized String toString() {
    StringBuilder text = new StringBuilder();
    for (Pair<DlvApi.Goroutine, List<DlvApi.Location>> thread : myThreads) {
      text.append(myPrefix).append(' ').append(thread.first.id).append('\n');
      for (DlvApi.Location location : thread.second) {
        // The path shown prefers the local file the process maps the frame to and falls back to
        // Delve's own path. With prefix "Goroutine", a frame renders as "Goroutine 1", then "
        // main.main", then "      /src/main.go:12".
        VirtualFile file = myProcess.findFile(location);
        text.append("  ").append(location.function != null ? location.function.name : myUnknownFunctionName).append('\n')
          .append("      ").append(file != null ? file.getPath() : location.file).append(':').append(location.line).append('\n');
      }
    }
    return text.toString();
  }
}
