// Stand-in for the host (IntelliJ Platform): the element type of a whole file.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.Nullable;

public class IFileElementType extends IElementType {
  public IFileElementType(@Nullable Language language) { super("FILE", language); }
}
