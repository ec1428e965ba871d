/*
 * Interface type, listing the method specs it declares.
 */
package com.selradex.psi;

import java.util.List;

public interface GoInterfaceType extends GoType {
  List<GoMethodSpec> getMethodSpecList();
}
