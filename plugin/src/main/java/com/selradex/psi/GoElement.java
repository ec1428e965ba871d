/*
 * Element of a literal value: an optional key paired with its value.
 */
package com.selradex.psi;

public interface GoElement extends GoCompositeElement {
  GoKey getKey();
  GoValue getValue();
}
