// Stand-in for the host (IntelliJ Platform): a light service, made once on first request at the level it is asked for.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
  Level[] value() default {};

  enum Level { APP, PROJECT }
}
