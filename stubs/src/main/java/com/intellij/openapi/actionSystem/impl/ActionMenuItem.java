// Stand-in for the host (IntelliJ Platform): a menu item of an action (a plain menu item with the action's text).
package com.intellij.openapi.actionSystem.impl;

import org.jetbrains.annotations.NotNull;

import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {
  public ActionMenuItem(@NotNull String text) { super(text); }
}
