// Stand-in for the host (IntelliJ Platform): a VM connection over a TCP socket, retried until the server listens (15 s).
package org.jetbrains.debugger.connection;

import com.intellij.util.io.socketConnection.ConnectionStatus;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.debugger.Vm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects with a blocking java.net.Socket on a daemon thread, retried every 100 ms for up to 15 s
 * or until the state leaves WAITING_FOR_CONNECTION, whereas the platform's class connects through
 * Netty.
 */
public abstract class RemoteVmConnection<VmT extends Vm> extends VmConnection<VmT> {
  private volatile Socket mySocket;

  protected abstract VmT createVm(Socket socket) throws IOException;

  public Promise<VmT> open(InetSocketAddress address) {
    AsyncPromise<VmT> result = new AsyncPromise<>();
    setState(ConnectionStatus.WAITING_FOR_CONNECTION, null);
    Thread thread = new Thread(() -> {
      long deadline = System.currentTimeMillis() + 15_000;
      while (true) {
        try {
          mySocket = new Socket();
          mySocket.connect(address, 1000);
          vm = createVm(mySocket);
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
          try { Thread.sleep(100); } catch (InterruptedException ignored) { return; }
        }
      }
    }, "Connect to " + address);
    thread.setDaemon(true);
    thread.start();
    return result;
  }

  @Override
  public Promise<?> detachAndClose() {
    setState(ConnectionStatus.DETACHED, null);
    try {
      if (mySocket != null) mySocket.close();
    }
    catch (IOException ignored) {
    }
    return Promises.resolvedPromise();
  }
}
