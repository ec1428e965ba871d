/*
 * One import declaration, grouping the import specs it contains.
 */
package com.selradex.psi;

import java.util.List;

public interface GoImportDeclaration extends GoCompositeElement {
  List<GoImportSpec> getImportSpecList();
}
