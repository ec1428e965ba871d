// Stand-in for the host (IntelliJ Platform): a file type.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public interface FileType {
  String getName();
  String getDescription();
  String getDefaultExtension();
  Icon getIcon();
}
