package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoForClause extends GoCompositeElement {
  @Nullable GoStatement getInitStatement();
  @Nullable GoExpression getExpression();
  @Nullable GoStatement getPostStatement();
}
