/*
 * Takes an import path from the node's own text by stripping the quote character that text begins
 * with.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;

public class GoImportStringImpl extends GoCompositeElementImpl implements GoImportString {
  public GoImportStringImpl(IElementType type) { super(type); }

  /**
   * Text starting with a backquote is unquoted as a raw string, anything else as double-quoted, so
   * "fmt" gives fmt.
   */
  @Override public String getPath() { return StringUtil.unquoteString(getText(), getText().startsWith("`") ? '`' : '"'); }
}
