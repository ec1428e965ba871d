// Stand-in for the host (IntelliJ Platform): the name of an extension point; its extensions come from plugin.xml through the host entry.
package com.intellij.openapi.extensions;

import com.intellij.host.Extension;
import com.intellij.host.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(String name) { myName = name; }

  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name); }

  public String getName() { return myName; }

  public List<T> getExtensionList() { return Host.extensionInstances(myName); }

  public boolean hasAnyExtensions() { return !Host.extensions(myName).isEmpty(); }

  /** The extensions whose language attribute is the given language id. */
  @SuppressWarnings("unchecked")
  public List<T> getExtensionsFor(String language) {
    List<T> result = new ArrayList<>();
    for (Extension e : Host.extensions(myName)) {
      if (language.equals(e.getAttribute("language")) && e.getInstance() != null) result.add((T)e.getInstance());
    }
    return result;
  }

  public <V extends T> V findExtension(Class<V> instanceOf) {
    for (T t : getExtensionList()) if (instanceOf.isInstance(t)) return instanceOf.cast(t);
    return null;
  }

  public void forEachExtensionSafe(Consumer<? super T> consumer) {
    for (T t : getExtensionList()) {
      try { consumer.accept(t); } catch (RuntimeException e) { System.err.println("ERROR - " + myName + " - " + e); }
    }
  }

  @Override public String toString() { return myName; }
}
