// Stand-in for the host (IntelliJ Platform): the named children of a node.
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.List;

public final class XValueChildrenList {
  private final List<String> myNames = new ArrayList<>();
  private final List<XValue> myValues = new ArrayList<>();

  public void add(String name, XValue value) {
    myNames.add(name);
    myValues.add(value);
  }

  public int size() { return myValues.size(); }
  public String getName(int i) { return myNames.get(i); }
  public XValue getValue(int i) { return myValues.get(i); }
}
