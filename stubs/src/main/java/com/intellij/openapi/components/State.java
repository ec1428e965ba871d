// Stand-in for the host (IntelliJ Platform): names a persistent component's state; the stand-in keeps it under the project (or config) directory.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {
  String name();

  Storage[] storages() default {};
}
