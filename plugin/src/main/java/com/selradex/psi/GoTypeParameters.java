/*
 * Bracketed type parameter list, holding its declarations.
 */
package com.selradex.psi;

import java.util.List;

public interface GoTypeParameters extends GoCompositeElement {
  List<GoTypeParameterDeclaration> getTypeParameterDeclarationList();
}
