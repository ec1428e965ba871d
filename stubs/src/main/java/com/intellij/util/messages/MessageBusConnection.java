// Stand-in for the host (IntelliJ Platform): a connection to a message bus; its subscriptions end when it is disconnected or disposed.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

public final class MessageBusConnection implements Disposable {
  private final MessageBus myBus;

  MessageBusConnection(MessageBus bus) { myBus = bus; }

  public <L> void subscribe(Topic<L> topic, L handler) { myBus.subscriptions.add(new Object[]{this, topic, handler}); }
  public void disconnect() { myBus.subscriptions.removeIf(s -> s[0] == this); }
  @Override public void dispose() { disconnect(); }
}
