// Stand-in for the host (IntelliJ Platform): the token stream a parser walks, with markers that become tree nodes.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiBuilder {
  IElementType getTokenType();

  String getTokenText();

  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  IElementType lookAhead(int steps);

  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  CharSequence getOriginalText();

  Marker mark();

  void error(String message);

  ASTNode getTreeBuilt();

  interface Marker {
    Marker precede();
    void done(IElementType type);
    void drop();
    void rollbackTo();
    void error(String message);
  }
}
