// Stand-in for the host (IntelliJ Platform): a message bus topic: a listener interface and how far its messages travel.
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public class Topic<L> {
  public enum BroadcastDirection { TO_CHILDREN, TO_DIRECT_CHILDREN, NONE, TO_PARENT }

  private final String myName;
  private final Class<L> myListenerClass;
  private final BroadcastDirection myDirection;

  public Topic(@NotNull String name, @NotNull Class<L> listenerClass, @NotNull BroadcastDirection direction) {
    myName = name; myListenerClass = listenerClass; myDirection = direction;
  }
  public Topic(@NotNull String name, @NotNull Class<L> listenerClass) { this(name, listenerClass, BroadcastDirection.TO_CHILDREN); }
  public Topic(@NotNull Class<L> listenerClass, @NotNull BroadcastDirection direction) { this(listenerClass.getSimpleName(), listenerClass, direction); }

  public static <L> @NotNull Topic<L> create(@NotNull String name, @NotNull Class<L> listenerClass) { return new Topic<>(name, listenerClass); }

  public @NotNull String getDisplayName() { return myName; }
  public @NotNull Class<L> getListenerClass() { return myListenerClass; }
  public @NotNull BroadcastDirection getBroadcastDirection() { return myDirection; }

  @Override public String toString() { return myName; }
}
