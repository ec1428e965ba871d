// Stand-in for the host (IntelliJ Platform): the label of an editor tab (a plain label; its accessible name is its text).
package com.intellij.ui.tabs.impl;

import javax.swing.JLabel;

public class TabLabel extends JLabel {
  public TabLabel(String text) { super(text); }
}
