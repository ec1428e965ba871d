// Stand-in for the host (IntelliJ Platform): the actions by id: those of plugin.xml (made on first request) and those registered in code.
package com.intellij.openapi.actionSystem;

import com.intellij.host.Host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionManager {
  private static final ActionManager INSTANCE = new ActionManager();
  private final Map<String, AnAction> myActions = new ConcurrentHashMap<>();

  public static ActionManager getInstance() { return INSTANCE; }

  public synchronized AnAction getAction(String id) {
    AnAction action = myActions.get(id);
    String cl = Host.actionClass(id);
    if (action != null || cl == null) return action;
    try { myActions.put(id, action = (AnAction)Class.forName(cl).getDeclaredConstructor().newInstance()); }
    catch (ReflectiveOperationException | LinkageError e) { System.err.println("ERROR - host - cannot create action " + id + ": " + e); }
    return action;
  }

  public String getId(AnAction action) {
    for (Map.Entry<String, AnAction> e : myActions.entrySet()) if (e.getValue() == action) return e.getKey();
    return null;
  }
}
