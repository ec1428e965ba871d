package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoStatement extends GoCompositeElement {
  @Nullable GoBlock getBlock();
  @Nullable GoConstDeclaration getConstDeclaration();
  @Nullable GoVarDeclaration getVarDeclaration();
  @Nullable GoTypeDeclaration getTypeDeclaration();
}
