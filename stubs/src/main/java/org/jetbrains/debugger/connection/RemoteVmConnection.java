// Stand-in for the host (IntelliJ Platform): a VM connection over a TCP socket, retried until the server listens.
package org.jetbrains.debugger.connection;

import com.intellij.util.io.socketConnection.ConnectionStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Vm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class RemoteVmConnection<VmT extends Vm> extends VmConnection<VmT> {
  private static final long CONNECT_TIMEOUT_MS = 15_000;

  /** Builds the VM over a connected socket. */
  protected abstract @NotNull VmT createVm(@NotNull Socket socket) throws IOException;

  public @NotNull Promise<VmT> open(@NotNull InetSocketAddress address) {
    AsyncPromise<VmT> result = new AsyncPromise<>();
    setState(ConnectionStatus.WAITING_FOR_CONNECTION, null);
    Thread thread = new Thread(() -> {
      long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
      while (true) {
        try {
          Socket socket = new Socket();
          socket.connect(address, 1000);
          vm = createVm(socket);
          setState(ConnectionStatus.CONNECTED, null);
          result.setResult(vm);
          return;
        }
        catch (IOException e) {
          if (System.currentTimeMillis() > deadline || getState().getStatus() != ConnectionStatus.WAITING_FOR_CONNECTION) {
            setState(ConnectionStatus.CONNECTION_FAILED, e.getMessage());
            result.setError(e);
            return;
          }
          try {
            Thread.sleep(100);
          }
          catch (InterruptedException ignored) {
            return;
          }
        }
      }
    }, "Connect to " + address);
    thread.setDaemon(true);
    thread.start();
    return result;
  }
}
