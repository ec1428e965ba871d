// Stand-in for the host (IntelliJ Platform): a group of actions kept in order; an action placed before/after another goes
// right next to it (last if that one is absent).
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends AnAction {
  private final List<AnAction> myActions = new ArrayList<>();

  public DefaultActionGroup() { }
  public DefaultActionGroup(String name, boolean popup) { super(name); }

  public final void add(AnAction action) { addAction(action, Constraints.LAST); }
  public final void add(AnAction action, Constraints constraints) { addAction(action, constraints); }
  public final void addAction(AnAction action) { addAction(action, Constraints.LAST); }
  public final void addSeparator() { add(Separator.getInstance()); }

  public final void addAction(AnAction action, Constraints constraints) {
    int index = myActions.size();
    if (constraints.myAnchor == Anchor.FIRST) index = 0;
    else if (constraints.myAnchor == Anchor.BEFORE || constraints.myAnchor == Anchor.AFTER) {
      for (int i = 0; i < myActions.size(); i++) {
        if (constraints.myRelativeToActionId.equals(ActionManager.getInstance().getId(myActions.get(i)))) {
          index = constraints.myAnchor == Anchor.BEFORE ? i : i + 1;
          break;
        }
      }
    }
    myActions.add(index, action);
  }

  public AnAction [] getChildActionsOrStubs() { return myActions.toArray(new AnAction[0]); }
  public AnAction [] getChildren(AnActionEvent e) { return getChildActionsOrStubs(); }
  public int getChildrenCount() { return myActions.size(); }

  @Override public void actionPerformed(AnActionEvent e) { }
}
