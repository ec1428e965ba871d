// Stand-in for the host (IntelliJ Platform): the token stream a parser walks, with markers that become tree nodes.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder {
  @Nullable IElementType getTokenType();

  @Nullable String getTokenText();

  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  @Nullable IElementType lookAhead(int steps);

  @Nullable IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  @NotNull CharSequence getOriginalText();

  @NotNull Marker mark();

  void error(@NotNull String message);

  @NotNull ASTNode getTreeBuilt();

  interface Marker {
    @NotNull Marker precede();
    void done(@NotNull IElementType type);
    void drop();
    void rollbackTo();
    void error(@NotNull String message);
  }
}
