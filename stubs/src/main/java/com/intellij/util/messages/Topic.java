// Stand-in for the host (IntelliJ Platform): a message bus topic: a listener interface and how far its messages travel.
package com.intellij.util.messages;

public class Topic<L> {
  public enum BroadcastDirection { TO_CHILDREN, TO_DIRECT_CHILDREN, NONE, TO_PARENT }

  private final String myName;
  private final Class<L> myListenerClass;
  private final BroadcastDirection myDirection;

  public Topic(String name, Class<L> listenerClass, BroadcastDirection direction) {
    myName = name; myListenerClass = listenerClass; myDirection = direction;
  }
  public Topic(String name, Class<L> listenerClass) { this(name, listenerClass, BroadcastDirection.TO_CHILDREN); }
  public Topic(Class<L> listenerClass, BroadcastDirection direction) { this(listenerClass.getSimpleName(), listenerClass, direction); }

  public static <L> Topic<L> create(String name, Class<L> listenerClass) { return new Topic<>(name, listenerClass); }

  public String getDisplayName() { return myName; }
  public Class<L> getListenerClass() { return myListenerClass; }
  public BroadcastDirection getBroadcastDirection() { return myDirection; }

  @Override public String toString() { return myName; }
}
