// Stand-in for the host (IntelliJ Platform): one extension from plugin.xml: its point, class and attributes; the instance is made once, on first request.
package com.intellij.host;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Field;
import java.util.Map;

public final class Extension {
  public final @NotNull String point;
  public final @Nullable String className;
  /** The element's attributes, and the text of its child elements (such as intentionAction's className). */
  public final @NotNull Map<String, String> attributes;
  private Object myInstance;
  private String myError;

  Extension(@NotNull String point, @Nullable String className, @NotNull Map<String, String> attributes) {
    this.point = point;
    this.className = className;
    this.attributes = attributes;
  }

  public @Nullable String getAttribute(@NotNull String name) { return attributes.get(name); }

  /** The instance (a static field if the element names one by fieldName), or null if its class can't be loaded or made. */
  public synchronized @Nullable Object getInstance() {
    if (myInstance != null || myError != null || className == null) return myInstance;
    try {
      Class<?> cl = Class.forName(className, true, Extension.class.getClassLoader());
      String fieldName = attributes.get("fieldName");
      if (fieldName != null) {
        Field field = cl.getDeclaredField(fieldName);
        field.setAccessible(true);
        myInstance = field.get(null);
      }
      else myInstance = ServiceContainer.instantiate(cl, null);
    }
    catch (Throwable e) {
      myError = e instanceof ClassNotFoundException || e instanceof NoClassDefFoundError ? "missing class " + e.getMessage() : e.toString();
      System.err.println("ERROR - host - cannot create extension " + point + " " + className + ": " + myError);
    }
    return myInstance;
  }

  @NotNull String status() { return myInstance != null ? "created" : myError != null ? "failed: " + myError : "not created"; }

  @Override public String toString() { return point + " " + (className == null ? attributes : className); }
}
