// Stand-in for the host (IntelliJ Platform): the named children of a node.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class XValueChildrenList {
  private final List<String> myNames = new ArrayList<>();
  private final List<XValue> myValues = new ArrayList<>();

  public void add(@NotNull String name, @NotNull XValue value) {
    myNames.add(name);
    myValues.add(value);
  }

  public void add(@NotNull XNamedValue value) {
    add(value.getName(), value);
  }

  public int size() { return myValues.size(); }

  public @NotNull String getName(int i) { return myNames.get(i); }

  public @NotNull XValue getValue(int i) { return myValues.get(i); }
}
