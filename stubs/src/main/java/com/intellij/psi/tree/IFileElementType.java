// Stand-in for the host (IntelliJ Platform): the element type of a whole file.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IFileElementType extends IElementType {
  public IFileElementType(Language language) { super("FILE", language); }
}
