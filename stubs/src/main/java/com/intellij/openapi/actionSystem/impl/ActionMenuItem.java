// Stand-in for the host (IntelliJ Platform): a menu item of an action (a plain menu item with the action's text).
package com.intellij.openapi.actionSystem.impl;

import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {
  public ActionMenuItem(String text) { super(text); }
}
