package com.selradex.psi;

public interface GoFunctionType extends GoType, GoSignatureOwner {
}
