// Stand-in for the host (IntelliJ Platform): the edition check of plug-ins for the commercial IDE; no licence or trial check is known here, so it checks nothing.
package com.intellij.ultimate;

public final class PluginVerifier {
  public static void verifyUltimatePlugin() { }
}
