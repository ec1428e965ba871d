// Stand-in for the host (IntelliJ Platform): names the state of a persistent component (kept in <name>.json).
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {
  String name();

  Storage[] storages() default {};
}
