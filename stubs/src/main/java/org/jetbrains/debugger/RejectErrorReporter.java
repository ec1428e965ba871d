// Stand-in for the host (IntelliJ Platform): reports a rejected debugger command on the session's console.
package org.jetbrains.debugger;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.xdebugger.XDebugSession;
import org.jetbrains.annotations.NotNull;

import java.util.function.Consumer;

public final class RejectErrorReporter implements Consumer<Throwable> {
  private final XDebugSession mySession;
  private final String myDescription;

  public RejectErrorReporter(@NotNull XDebugSession session, @NotNull String description) {
    mySession = session;
    myDescription = description;
  }

  @Override
  public void accept(Throwable error) {
    mySession.getConsoleView().print(myDescription + (error != null ? ": " + error.getMessage() : "") + "\n",
                                     ConsoleViewContentType.ERROR_OUTPUT);
  }
}
