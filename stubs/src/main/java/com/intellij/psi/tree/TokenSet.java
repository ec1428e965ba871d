// Stand-in for the host (IntelliJ Platform): a set of element types.
package com.intellij.psi.tree;

import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet();
  private final Set<IElementType> myTypes;

  private TokenSet(IElementType ... types) { myTypes = Set.of(types); }

  public static TokenSet create(IElementType ... types) { return new TokenSet(types); }

  public boolean contains(IElementType t) { return t != null && myTypes.contains(t); }
}
