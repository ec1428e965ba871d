// Stand-in for the host (IntelliJ Platform): a node of the variables tree: asks its value for the presentation and keeps it as text.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class XValueNodeImpl implements XValueNode, XCompositeNode {
  private final String myName;
  private final XValue myValue;
  private final List<XValueNodeImpl> myChildren = new ArrayList<>();
  private volatile XValuePresentation myPresentation;
  private volatile String myRawValue;
  private volatile boolean myHasChildren, myChildrenLoaded, myObsolete;
  private volatile String myErrorMessage;

  public XValueNodeImpl(@NotNull String name, @NotNull XValue value) {
    myName = name;
    myValue = value;
  }

  /** Asks the value for its presentation, as the tree does when it shows the node. */
  public @NotNull XValueNodeImpl computePresentation() {
    myValue.computePresentation(this, XValuePlace.TREE);
    return this;
  }

  public @NotNull String getName() { return myName; }

  public @NotNull XValue getValueContainer() { return myValue; }

  public @Nullable XValuePresentation getValuePresentation() { return myPresentation; }

  /** The value's text as the tree shows it; null until the presentation arrives. */
  public @Nullable String getRawValue() { return myRawValue; }

  public boolean hasChildren() { return myHasChildren; }

  @Override public boolean isObsolete() { return myObsolete; }

  public void setObsolete() { myObsolete = true; }

  @Override
  public void setPresentation(@Nullable Icon icon, @NotNull XValuePresentation presentation, boolean hasChildren) {
    StringBuilder text = new StringBuilder();
    presentation.renderValue(new XValuePresentation.XValueTextRenderer() {
      @Override public void renderValue(@NotNull String value) { text.append(value); }

      @Override public void renderStringValue(@NotNull String value) { text.append('"').append(value).append('"'); }

      @Override public void renderNumericValue(@NotNull String value) { text.append(value); }

      @Override public void renderSpecialSymbol(@NotNull String symbol) { text.append(symbol); }

      @Override public void renderComment(@NotNull String comment) { text.append(comment); }

      @Override public void renderError(@NotNull String error) { text.append(error); }
    });
    myPresentation = presentation;
    myHasChildren = hasChildren;
    myRawValue = text.toString();
  }

  /** Expands the node: its value adds the children. */
  public void expand() { myValue.computeChildren(this); }

  public synchronized @NotNull List<XValueNodeImpl> getChildren() { return new ArrayList<>(myChildren); }

  public boolean isChildrenLoaded() { return myChildrenLoaded || myErrorMessage != null; }

  public @Nullable String getErrorMessage() { return myErrorMessage; }

  @Override
  public synchronized void addChildren(@NotNull XValueChildrenList children, boolean last) {
    for (int i = 0; i < children.size(); i++) myChildren.add(new XValueNodeImpl(children.getName(i), children.getValue(i)).computePresentation());
    if (last) myChildrenLoaded = true;
  }

  @Override public void setErrorMessage(@NotNull String errorMessage) { myErrorMessage = errorMessage; }
}
