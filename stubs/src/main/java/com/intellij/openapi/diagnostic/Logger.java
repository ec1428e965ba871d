// Stand-in for the host (IntelliJ Platform): a logger: warnings and errors go to stderr; debug and info too with -Didea.log.debug=true.
package com.intellij.openapi.diagnostic;

public class Logger {
  private static final boolean DEBUG = Boolean.getBoolean("idea.log.debug");
  private final String myName;

  protected Logger(String name) { myName = name; }

  public static Logger getInstance(Class<?> cl) { return new Logger(cl.getName()); }

  public boolean isDebugEnabled() { return DEBUG; }
  public void debug(String message) { if (DEBUG) print("DEBUG", message, null); }
  public void debug(String message, Throwable t) { if (DEBUG) print("DEBUG", message, t); }
  /**
   * Info is dropped here unless -Didea.log.debug is set, while the platform's logger records info
   * messages by default.
   */
  public void info(String message) { if (DEBUG) print("INFO", message, null); }
  public void info(String message, Throwable t) { if (DEBUG) print("INFO", message, t); }
  public void info(Throwable t) { if (DEBUG) print("INFO", "", t); }
  public void warn(String message) { print("WARN", message, null); }
  public void warn(Throwable t) { print("WARN", "", t); }
  public void warn(String message, Throwable t) { print("WARN", message, t); }
  public void error(String message) { print("ERROR", message, null); }
  public void error(Throwable t) { print("ERROR", "", t); }
  public void error(String message, Throwable t) { print("ERROR", message, t); }

  public void error(String message, Attachment... attachments) {
    StringBuilder sb = new StringBuilder(message);
    for (Attachment a : attachments) if (a.isIncluded()) sb.append("\n[").append(a.getPath()).append("]\n").append(a.getDisplayText());
    print("ERROR", sb.toString(), null);
  }

  public boolean assertTrue(boolean value, Object message) {
    if (!value) error("Assertion failed: " + message);
    return value;
  }

  private synchronized void print(String level, String message, Throwable t) {
    System.err.println(level + " - " + myName + " - " + message);
    if (t != null) t.printStackTrace();
  }
}
