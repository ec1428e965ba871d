// Stand-in for the host (IntelliJ Platform): a storage of a persistent component (the stand-in keeps one file per state).
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Storage {
  String value() default "";

  boolean deprecated() default false;
}
