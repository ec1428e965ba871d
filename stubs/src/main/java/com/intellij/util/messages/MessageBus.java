// Stand-in for the host (IntelliJ Platform): a message bus: syncPublisher calls each handler subscribed to the topic on this bus and, unless
// the topic says NONE, on the buses below it (the application's, the projects', the modules').
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus implements Disposable {
  private final MessageBus myParent;
  private final List<MessageBus> myChildren = new CopyOnWriteArrayList<>();
  final List<Object[]> subscriptions = new CopyOnWriteArrayList<>();

  public MessageBus(MessageBus parent) {
    myParent = parent;
    if (parent != null) parent.myChildren.add(this);
  }

  public MessageBusConnection connect() { return new MessageBusConnection(this); }

  public MessageBusConnection connect(Disposable parentDisposable) {
    MessageBusConnection connection = connect();
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> cl = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(cl.getClassLoader(), new Class[]{cl}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      // A handler that throws stops delivery to the remaining handlers and child buses, and its
      // exception reaches the publisher's caller, whereas the platform logs the error and goes on
      // delivering.
      try { publish(topic, method, args); } catch (InvocationTargetException e) { throw e.getCause(); }
      return null;
    });
  }

  private void publish(Topic<?> topic, java.lang.reflect.Method method, Object[] args) throws ReflectiveOperationException {
    for (Object[] s : subscriptions) if (s[1] == topic) method.invoke(s[2], args);
    if (topic.myDirection != Topic.BroadcastDirection.NONE) for (MessageBus child : myChildren) child.publish(topic, method, args);
  }

  @Override public void dispose() {
    subscriptions.clear();
    if (myParent != null) myParent.myChildren.remove(this);
  }
}
