// Stand-in for the host (IntelliJ Platform): a group of actions in order; one placed before or after another goes right next to it (last if
// that one is not in the group).
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends AnAction {
  private final List<AnAction> myActions = new ArrayList<>();

  public final void add(AnAction action, Constraints constraints) { addAction(action, constraints); }

  public final void addAction(AnAction action, Constraints constraints) {
    int index = myActions.size();
    for (int i = 0; i < myActions.size(); i++) {
      if (constraints.myAnchor != Anchor.LAST && constraints.myRelativeToActionId.equals(ActionManager.getInstance().getId(myActions.get(i)))) {
        index = constraints.myAnchor == Anchor.BEFORE ? i : i + 1;
        break;
      }
    }
    myActions.add(index, action);
  }

  public AnAction[] getChildActionsOrStubs() { return myActions.toArray(new AnAction[0]); }

  @Override public void actionPerformed(AnActionEvent e) { }
}
