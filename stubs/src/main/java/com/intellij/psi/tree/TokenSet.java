// Stand-in for the host (IntelliJ Platform): a set of element types.
package com.intellij.psi.tree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet();
  private final Set<IElementType> myTypes;

  private TokenSet(IElementType @NotNull ... types) { myTypes = Set.of(types); }

  public static @NotNull TokenSet create(IElementType @NotNull ... types) { return new TokenSet(types); }

  public boolean contains(@Nullable IElementType t) { return t != null && myTypes.contains(t); }
}
