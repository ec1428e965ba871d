// Stand-in for the host (IntelliJ Platform): the name of an extension point; its extensions come from plugin.xml (see Host).
package com.intellij.openapi.extensions;

import com.intellij.host.Host;

import java.util.List;

public final class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(String name) { myName = name; }

  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name); }

  public List<T> getExtensionList() { return Host.extensionInstances(myName); }

  @SuppressWarnings("unchecked")
  public List<T> getExtensionsFor(String language) {
    return Host.extensions(myName).stream().filter(e -> language.equals(e.getAttribute("language")) && e.getInstance() != null).map(e -> (T)e.getInstance()).toList();
  }

  public <V extends T> V findExtension(Class<V> instanceOf) {
    return getExtensionList().stream().filter(instanceOf::isInstance).map(instanceOf::cast).findFirst().orElse(null);
  }
}
