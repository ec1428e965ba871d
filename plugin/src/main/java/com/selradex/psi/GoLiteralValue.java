/*
 * Braced body of a composite literal, holding its elements in a list.
 */
package com.selradex.psi;

import java.util.List;

public interface GoLiteralValue extends GoCompositeElement {
  List<GoElement> getElementList();
}
