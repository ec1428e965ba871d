// Stand-in for the host (IntelliJ Platform): the registry: keys declared by registryKey in plugin.xml, with their default values; a system
// property of the key's name or setValue overrides one. An undeclared key is an error, as in the host.
package com.intellij.openapi.util.registry;

import com.intellij.host.Extension;
import com.intellij.host.Host;

import java.util.Map;
import java.util.MissingResourceException;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  private static final Map<String, RegistryValue> ourValues = new ConcurrentHashMap<>();

  public static RegistryValue get(String key) {
    return ourValues.computeIfAbsent(key, k -> {
      for (Extension e : Host.extensions("com.intellij.registryKey")) {
        if (k.equals(e.getAttribute("key"))) return new RegistryValue(k, e.getAttribute("defaultValue"));
      }
      throw new MissingResourceException("Registry key " + k + " is not defined", Registry.class.getName(), k);
    });
  }

  public static boolean is(String key) { return get(key).asBoolean(); }

  public static boolean is(String key, boolean defaultValue) {
    try { return is(key); } catch (MissingResourceException e) { return defaultValue; }
  }

  public static String stringValue(String key) { return get(key).asString(); }

  public static int intValue(String key) { return Integer.parseInt(stringValue(key).trim()); }
}
