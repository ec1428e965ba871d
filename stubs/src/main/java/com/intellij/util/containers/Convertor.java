// Stand-in for the host (IntelliJ Platform): a conversion.
package com.intellij.util.containers;

@FunctionalInterface
public interface Convertor<Src, Dst> {
  Dst convert(Src o);
}
