// Stand-in for the host (IntelliJ Platform): the value of a registry key.
package com.intellij.openapi.util.registry;

public final class RegistryValue {
  private final String myKey, myDefault;
  private volatile String myValue;

  RegistryValue(String key, String defaultValue) { myKey = key; myDefault = defaultValue == null ? "" : defaultValue; }

  public String getKey() { return myKey; }
  public String asString() { String v = myValue; return v != null ? v : System.getProperty(myKey, myDefault); }
  public boolean asBoolean() { return Boolean.parseBoolean(asString().trim()); }
  public void setValue(boolean value) { myValue = String.valueOf(value); }
  public void setValue(String value) { myValue = value; }
  public void resetToDefault() { myValue = null; }
}
