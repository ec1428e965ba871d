// Stand-in for the host (IntelliJ Platform): a trie of strings: a string's id is its end node; node 0 is the root and means "none" below it.
package com.intellij.util.containers;

import java.util.*;

public class CharTrie {
  private final List<Map<Character, Integer>> myChildren = new ArrayList<>(List.of(new HashMap<>()));

  /** Adds the string and gives the id of its node. */
  public synchronized int getHashCode(CharSequence s) {
    int node = 0;
    for (int i = 0; i < s.length(); i++) {
      Integer child = myChildren.get(node).get(s.charAt(i));
      if (child == null) {
        child = myChildren.size();
        myChildren.add(new HashMap<>());
        myChildren.get(node).put(s.charAt(i), child);
      }
      node = child;
    }
    return node;
  }

  /** The child of a node by a char, or 0 if there is none. */
  public synchronized int findSubNode(int parentNode, char c) {
    if (parentNode < 0 || parentNode >= myChildren.size()) return 0;
    Integer child = myChildren.get(parentNode).get(c);
    return child == null ? 0 : child;
  }
}
