// Stand-in for the host (IntelliJ Platform): a connection to a message bus; its subscriptions end when it is disconnected or its parent disposed.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

public final class MessageBusConnection implements Disposable {
  private final MessageBus myBus;

  MessageBusConnection(MessageBus bus) { myBus = bus; }

  public <L> void subscribe(Topic<L> topic, L handler) { myBus.add(this, topic, handler); }

  public void disconnect() { myBus.remove(this); }

  @Override public void dispose() { disconnect(); }
}
