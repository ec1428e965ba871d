/*
 * Declaration grouping specs, generic over the var or const spec kind.
 */
package com.selradex.psi;

import java.util.List;

public interface GoVarOrConstDeclaration<S extends GoVarOrConstSpec<?>> extends GoTopLevelDeclaration {
  List<S> getSpecList();
}
