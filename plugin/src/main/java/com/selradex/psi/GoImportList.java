/*
 * The file's block of import declarations, each holding import specs.
 */
package com.selradex.psi;

import java.util.List;

public interface GoImportList extends GoCompositeElement {
  List<GoImportDeclaration> getImportDeclarationList();
}
