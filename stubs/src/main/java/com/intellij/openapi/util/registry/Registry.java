// Stand-in for the host (IntelliJ Platform): the registry: the keys plugin.xml declares (registryKey key= defaultValue=); a system property of
// the key's name overrides the default. An undeclared key is an error, as in the host.
package com.intellij.openapi.util.registry;

import com.intellij.host.Extension;
import com.intellij.host.Host;

import java.util.MissingResourceException;

public final class Registry {
  public static boolean is(String key) { return Boolean.parseBoolean(stringValue(key).trim()); }

  public static String stringValue(String key) {
    for (Extension e : Host.extensions("com.intellij.registryKey")) {
      if (key.equals(e.getAttribute("key"))) return System.getProperty(key, e.attributes.getOrDefault("defaultValue", ""));
    }
    throw new MissingResourceException("Registry key " + key + " is not defined", Registry.class.getName(), key);
  }
}
