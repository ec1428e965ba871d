/*
 * Parameter list of a signature, holding its parameter declarations.
 */
package com.selradex.psi;

import java.util.List;

public interface GoParameters extends GoCompositeElement {
  List<GoParameterDeclaration> getParameterDeclarationList();
}
