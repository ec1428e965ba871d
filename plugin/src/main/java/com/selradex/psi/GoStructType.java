/*
 * Struct type, listing its field declarations.
 */
package com.selradex.psi;

import java.util.List;

public interface GoStructType extends GoType {
  List<GoFieldDeclaration> getFieldDeclarationList();
}
