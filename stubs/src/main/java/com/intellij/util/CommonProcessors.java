// Stand-in for the host (IntelliJ Platform): common processors.
package com.intellij.util;

import java.util.Collection;

public class CommonProcessors {
  public static class CollectProcessor<T> implements Processor<T> {
    private final Collection<T> myCollection;

    public CollectProcessor(Collection<T> collection) { myCollection = collection; }

    @Override public boolean process(T t) { return myCollection.add(t) || true; }
  }
}
