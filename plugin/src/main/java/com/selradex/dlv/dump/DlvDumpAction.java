/*
 * Prints a goroutine dump of the current Go debug process to that session's console and records it
 * as the last selected dump. The action is enabled only while the session is not stopped and no
 * dump is already in progress; the dump arrives through a promise.
 */
package com.selradex.dlv.dump;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.selradex.dlv.DlvDebugProcess;
import org.jetbrains.annotations.NotNull;

/**
 * Dumps the goroutines of the current Go debug session (halting a running program meanwhile) and shows the dump
 * in the session's console.
 */
public class DlvDumpAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    DlvDebugProcess process = DlvDebugProcess.getCurrentProcess(e.getProject());
    e.getPresentation().setEnabled(process != null && !process.getSession().isStopped() && !process.isThreadDumpInProgress());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DlvDebugProcess process = DlvDebugProcess.getCurrentProcess(e.getProject());
    if (process == null) return;
    process.getThreadDump(new EmptyProgressIndicator()).onSuccess(dump -> {
      // A null dump prints nothing, and an incomplete dump ends with an extra "..." line.
      if (dump == null) return;
      process.getSession().getConsoleView().print(dump + (dump.isIncomplete() ? "...\n" : ""), ConsoleViewContentType.NORMAL_OUTPUT);
      process.setLastSelectedDump(dump);
    });
  }
}
