/*
 * Type declaration, grouping the type specs it contains.
 */
package com.selradex.psi;

import java.util.List;

public interface GoTypeDeclaration extends GoTopLevelDeclaration {
  List<GoTypeSpec> getTypeSpecList();
}
