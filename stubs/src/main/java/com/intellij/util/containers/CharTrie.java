// Stand-in for the host (IntelliJ Platform): a trie of strings: a string's id is its end node; 0 is the root, and "none" below it.
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;

public class CharTrie {
  private final Map<Long, Integer> myChildren = new HashMap<>();

  public synchronized int getHashCode(CharSequence s) {
    int node = 0;
    for (int i = 0; i < s.length(); i++) node = myChildren.computeIfAbsent(((long)node << 16) | s.charAt(i), k -> myChildren.size() + 1);
    return node;
  }

  public synchronized int findSubNode(int parentNode, char c) { return myChildren.getOrDefault(((long)parentNode << 16) | c, 0); }
}
