// Stand-in for the host (IntelliJ Platform): a connection to a VM with its state and state listeners.
package org.jetbrains.debugger.connection;

import com.intellij.util.io.socketConnection.ConnectionState;
import com.intellij.util.io.socketConnection.ConnectionStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.debugger.Vm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VmConnection<T extends Vm> {
  private volatile ConnectionState myState = new ConnectionState(ConnectionStatus.NOT_CONNECTED);
  private final List<Function1<ConnectionState, Unit>> myListeners = new CopyOnWriteArrayList<>();
  protected volatile T vm;

  public @Nullable T getVm() {
    return vm;
  }

  public @NotNull ConnectionState getState() {
    return myState;
  }

  public void stateChanged(@NotNull Function1<ConnectionState, Unit> listener) {
    myListeners.add(listener);
  }

  public void setState(@NotNull ConnectionStatus status, @Nullable String message) {
    ConnectionState state = new ConnectionState(status, message);
    myState = state;
    for (Function1<ConnectionState, Unit> listener : myListeners) listener.invoke(state);
  }

  /** Marks the connection detached, then detaches the VM (which closes its channel). */
  public @NotNull Promise<?> detachAndClose() {
    T current = vm;
    if (myState.getStatus() != ConnectionStatus.DETACHED) setState(ConnectionStatus.DETACHED, null);
    return current != null ? current.getAttachStateManager().detach() : Promises.resolvedPromise();
  }
}
