/*
 * Import path string element, exposing the path it names as text.
 */
package com.selradex.psi;

public interface GoImportString extends GoCompositeElement {
  String getPath();
}
