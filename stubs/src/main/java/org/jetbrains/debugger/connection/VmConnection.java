// Stand-in for the host (IntelliJ Platform): a connection to a VM with its state and state listeners.
package org.jetbrains.debugger.connection;

import com.intellij.util.io.socketConnection.ConnectionState;
import com.intellij.util.io.socketConnection.ConnectionStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Vm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VmConnection<T extends Vm> {
  private volatile ConnectionState myState = new ConnectionState(ConnectionStatus.NOT_CONNECTED, null);
  private final List<Function1<ConnectionState, Unit>> myListeners = new CopyOnWriteArrayList<>();
  protected volatile T vm;

  public T getVm() { return vm; }
  public ConnectionState getState() { return myState; }
  public void stateChanged(Function1<ConnectionState, Unit> listener) { myListeners.add(listener); }

  public void setState(ConnectionStatus status, String message) {
    myState = new ConnectionState(status, message);
    for (Function1<ConnectionState, Unit> listener : myListeners) listener.invoke(myState);
  }

  public abstract Promise<?> detachAndClose();
}
