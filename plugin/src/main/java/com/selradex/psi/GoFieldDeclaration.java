/*
 * Struct field line: named field definitions or an embedded field, plus its type.
 */
package com.selradex.psi;

import java.util.List;

public interface GoFieldDeclaration extends GoCompositeElement {
  List<GoFieldDefinition> getFieldDefinitionList();
  GoAnonymousFieldDefinition getAnonymousFieldDefinition();
  GoType getType();
}
