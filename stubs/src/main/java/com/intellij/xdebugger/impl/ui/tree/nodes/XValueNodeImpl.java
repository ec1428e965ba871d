// Stand-in for the host (IntelliJ Platform): a node of the variables tree: asks its value for the presentation and children, keeps them as text and nodes.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class XValueNodeImpl implements XValueNode, XCompositeNode {
  private final String myName;
  private final XValue myValue;
  private final List<XValueNodeImpl> myChildren = new ArrayList<>();
  private volatile String myText;
  private volatile String myType;
  private volatile boolean myHasChildren, myChildrenLoaded;

  public XValueNodeImpl(String name, XValue value) {
    myName = name;
    myValue = value;
  }

  public XValueNodeImpl computePresentation() {
    myText = null;
    myValue.computePresentation(this, XValuePlace.TREE);
    return this;
  }

  public String getName() { return myName; }
  public XValue getValueContainer() { return myValue; }
  /** The value as the tree shows it; null until the presentation arrives. */
  public String getRawValue() { return myText; }
  public String getType() { return myType; }
  public boolean hasChildren() { return myHasChildren; }
  /**
   * Always false in this stub, while the platform's node reports true once the tree has been
   * rebuilt and the node dropped.
   */
  @Override public boolean isObsolete() { return false; }

  @Override
  public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
    StringBuilder text = new StringBuilder();
    presentation.renderValue(new XValuePresentation.XValueTextRenderer() {
      @Override public void renderValue(String value) { text.append(value); }
      @Override public void renderStringValue(String value) { text.append('"').append(value).append('"'); }
      @Override public void renderNumericValue(String value) { text.append(value); }
      @Override public void renderSpecialSymbol(String symbol) { text.append(symbol); }
      @Override public void renderComment(String comment) { text.append(comment); }
      @Override public void renderError(String error) { text.append(error); }
    });
    myType = presentation.getType();
    myHasChildren = hasChildren;
    myText = text.toString();
  }

  public void expand() { myValue.computeChildren(this); }
  public synchronized List<XValueNodeImpl> getChildren() { return new ArrayList<>(myChildren); }
  public boolean isChildrenLoaded() { return myChildrenLoaded; }

  @Override
  public synchronized void addChildren(XValueChildrenList children, boolean last) {
    for (int i = 0; i < children.size(); i++) myChildren.add(new XValueNodeImpl(children.getName(i), children.getValue(i)).computePresentation());
    if (last) myChildrenLoaded = true;
  }

  @Override
  public void setErrorMessage(String errorMessage) {
    myText = errorMessage;
    myChildrenLoaded = true;
  }
}
