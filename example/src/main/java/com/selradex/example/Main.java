package com.selradex.example;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The example: plays the host's part. It loads the plug-in from its plugin.xml into the host stand-in,
 * opens a project on a directory and runs one job per command.
 */
public final class Main {
  private static final Map<String, String> COMMANDS = new LinkedHashMap<>();
  static {
    COMMANDS.put("open", "OpenCommand");               // open <dir>: load the plug-in, list what it created
    COMMANDS.put("intention", "IntentionCommand");     // intention <file.go> <line>:<column>
    COMMANDS.put("format", "FormatCommand");           // format <file.go>
    COMMANDS.put("sdk", "SdkCommand");                 // sdk [<path>] | sdk --download <version> <home>
    COMMANDS.put("sdk-sources", "SdkSourcesCommand");  // sdk-sources <version> <temp dir> <project dir>
    COMMANDS.put("modules", "ModulesCommand");         // modules <dir>
    COMMANDS.put("imports", "ImportsCommand");         // imports <file.go>
    COMMANDS.put("inspect", "InspectCommand");         // inspect <go.mod>
    COMMANDS.put("fix", "FixCommand");                 // fix <go.mod> <line> <fix name>
    COMMANDS.put("debug", "DebugCommand");             // debug <package dir> [--break <file>:<line>[:<condition>]]...
    COMMANDS.put("debug-remote", "DebugCommand");      // debug-remote <host>:<port>
    COMMANDS.put("course", "CourseCommand");           // course
    COMMANDS.put("lesson", "LessonCommand");           // lesson <lesson id> [<project dir>]
  }

  public static void main(String[] args) throws Throwable {
    if (args.length == 0 || !COMMANDS.containsKey(args[0])) {
      System.err.println("usage: <command> [args], commands: " + String.join(", ", COMMANDS.keySet()));
      System.exit(2);
    }
    Method run = Class.forName("com.selradex.example." + COMMANDS.get(args[0])).getMethod("run", String[].class);
    try {
      run.invoke(null, (Object)args);
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      throw e.getCause();
    }
    System.exit(0);
  }
}
