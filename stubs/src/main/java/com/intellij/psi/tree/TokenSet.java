// Stand-in for the host (IntelliJ Platform): a set of element types.
package com.intellij.psi.tree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(List.of());
  private final Set<IElementType> myTypes;

  private TokenSet(@NotNull Iterable<IElementType> types) {
    myTypes = new LinkedHashSet<>();
    types.forEach(myTypes::add);
  }

  public static @NotNull TokenSet create(IElementType @NotNull ... types) { return new TokenSet(List.of(types)); }

  public static @NotNull TokenSet orSet(TokenSet @NotNull ... sets) {
    Set<IElementType> all = new LinkedHashSet<>();
    for (TokenSet s : sets) all.addAll(s.myTypes);
    return new TokenSet(all);
  }

  public boolean contains(@Nullable IElementType t) { return t != null && myTypes.contains(t); }

  public IElementType @NotNull [] getTypes() { return myTypes.toArray(new IElementType[0]); }
}
