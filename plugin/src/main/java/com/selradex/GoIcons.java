package com.selradex;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The plug-in's icons. They are blank: nothing here paints them.
 */
public final class GoIcons {
  public static final Icon ICON = new Icon() {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return 16;
    }

    @Override
    public int getIconHeight() {
      return 16;
    }
  };

  private GoIcons() {
  }
}
