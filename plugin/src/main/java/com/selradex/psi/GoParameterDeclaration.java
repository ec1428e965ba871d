/*
 * Parameter group: names sharing one type, plus a variadic flag.
 */
package com.selradex.psi;

import java.util.List;

public interface GoParameterDeclaration extends GoCompositeElement {
  List<GoParamDefinition> getParamDefinitionList();
  GoType getType();
  boolean isVariadic();
}
