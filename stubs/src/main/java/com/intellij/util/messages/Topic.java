// Stand-in for the host (IntelliJ Platform): a topic of a message bus: a listener interface, and whether messages go on to child buses.
package com.intellij.util.messages;

public class Topic<L> {
  public enum BroadcastDirection { TO_CHILDREN, NONE }

  private final String myName;
  private final Class<L> myListenerClass;
  final BroadcastDirection myDirection;

  public Topic(String name, Class<L> listenerClass) { this(name, listenerClass, BroadcastDirection.TO_CHILDREN); }
  public Topic(Class<L> listenerClass, BroadcastDirection direction) { this(listenerClass.getSimpleName(), listenerClass, direction); }
  public Topic(String name, Class<L> listenerClass, BroadcastDirection direction) { myName = name; myListenerClass = listenerClass; myDirection = direction; }

  public static <L> Topic<L> create(String name, Class<L> listenerClass) { return new Topic<>(name, listenerClass); }

  public Class<L> getListenerClass() { return myListenerClass; }
}
