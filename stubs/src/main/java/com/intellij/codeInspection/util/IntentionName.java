// Stand-in for the host (IntelliJ Platform): marks an intention's name (no effect here).
package com.intellij.codeInspection.util;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.FIELD, ElementType.TYPE_USE})
public @interface IntentionName {}
