// Stand-in for the host (IntelliJ Platform): the element type of the dummy blocks that wrap error recovery.
package com.intellij.lang.parser;

import com.intellij.psi.tree.IElementType;

public class GeneratedParserUtilBase {
  public static final IElementType DUMMY_BLOCK = new IElementType("DUMMY_BLOCK", null);
}
