/*
 * Type parameter group: names sharing one constraint type.
 */
package com.selradex.psi;

import java.util.List;

public interface GoTypeParameterDeclaration extends GoCompositeElement {
  List<GoTypeParamDefinition> getTypeParamDefinitionList();
  GoType getType();
}
