// Stand-in for the host (IntelliJ Platform): a message bus: syncPublisher calls every handler subscribed to the topic, on this bus and (by the topic's direction) its children.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus implements Disposable {
  private record Subscription(MessageBusConnection connection, Topic<?> topic, Object handler) { }

  private final MessageBus myParent;
  private final List<MessageBus> myChildren = new CopyOnWriteArrayList<>();
  private final List<Subscription> mySubscriptions = new CopyOnWriteArrayList<>();

  public MessageBus(MessageBus parent) {
    myParent = parent;
    if (parent != null) parent.myChildren.add(this);
  }

  public MessageBusConnection connect() { return new MessageBusConnection(this); }

  public MessageBusConnection connect(Disposable parentDisposable) {
    MessageBusConnection connection = new MessageBusConnection(this);
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> cl = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(cl.getClassLoader(), new Class[]{cl}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object handler : handlers(topic)) {
        try { method.invoke(handler, args); }
        catch (InvocationTargetException e) { throw e.getCause(); }
      }
      return null;
    });
  }

  private List<Object> handlers(Topic<?> topic) {
    List<Object> result = new ArrayList<>();
    for (Subscription s : mySubscriptions) if (s.topic == topic) result.add(s.handler);
    Topic.BroadcastDirection direction = topic.getBroadcastDirection();
    if (direction == Topic.BroadcastDirection.TO_CHILDREN || direction == Topic.BroadcastDirection.TO_DIRECT_CHILDREN) {
      for (MessageBus child : myChildren) {
        if (direction == Topic.BroadcastDirection.TO_CHILDREN) result.addAll(child.handlers(topic));
        else for (Subscription s : child.mySubscriptions) if (s.topic == topic) result.add(s.handler);
      }
    }
    else if (direction == Topic.BroadcastDirection.TO_PARENT && myParent != null) {
      for (Subscription s : myParent.mySubscriptions) if (s.topic == topic) result.add(s.handler);
    }
    return result;
  }

  void add(MessageBusConnection connection, Topic<?> topic, Object handler) { mySubscriptions.add(new Subscription(connection, topic, handler)); }

  void remove(MessageBusConnection connection) { mySubscriptions.removeIf(s -> s.connection == connection); }

  @Override public void dispose() {
    mySubscriptions.clear();
    if (myParent != null) myParent.myChildren.remove(this);
  }
}
