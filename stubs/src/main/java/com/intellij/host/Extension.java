// Stand-in for the host (IntelliJ Platform): an element of plugin.xml's extensions: its point, class and attributes (and the
// text of its child elements). An extension's instance is made once, on first request; a service's by its container.
package com.intellij.host;

import java.lang.reflect.Field;
import java.util.Map;

public final class Extension {
  public final String point, className;
  public final Map<String, String> attributes;
  private Object myInstance;
  String error;
  boolean created;

  Extension(String point, String className, Map<String, String> attributes) {
    this.point = point;
    this.className = className;
    this.attributes = attributes;
  }

  public String getAttribute(String name) { return attributes.get(name); }

  public synchronized Object getInstance() {
    if (created || error != null || className == null) return myInstance;
    try {
      Class<?> cl = Class.forName(className, true, Extension.class.getClassLoader());
      String fieldName = attributes.get("fieldName");
      if (fieldName == null) myInstance = Host.create(cl, null);
      else {
        Field field = cl.getDeclaredField(fieldName);
        field.setAccessible(true);
        myInstance = field.get(null);
      }
      created = true;
    }
    catch (Throwable e) { fail(e); }
    return myInstance;
  }

  void fail(Throwable e) {
    error = e instanceof ClassNotFoundException || e instanceof NoClassDefFoundError ? "missing class " + e.getMessage() : e.toString();
    System.err.println("ERROR - host - " + this + ": " + error);
  }

  @Override public String toString() { return point + " " + (className != null ? className : attributes.getOrDefault("key", attributes.getOrDefault("id", "" + attributes))); }
}
