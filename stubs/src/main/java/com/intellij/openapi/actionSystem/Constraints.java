// Stand-in for the host (IntelliJ Platform): where an action goes in a group: last, or next to another action.
package com.intellij.openapi.actionSystem;

public class Constraints {
  public static final Constraints LAST = new Constraints(Anchor.LAST, null);
  final Anchor myAnchor;
  final String myRelativeToActionId;

  public Constraints(Anchor anchor, String relativeToActionId) { myAnchor = anchor; myRelativeToActionId = relativeToActionId; }
}
