package com.selradex.psi;


import org.jetbrains.annotations.Nullable;

public interface GoFunctionOrMethodDeclaration extends GoTopLevelDeclaration, GoNamedSignatureOwner {
  @Nullable GoTypeParameters getTypeParameters();
  @Nullable GoBlock getBlock();
}
