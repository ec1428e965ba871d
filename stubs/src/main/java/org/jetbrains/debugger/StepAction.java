// Stand-in for the host (IntelliJ Platform): the kinds of execution step.
package org.jetbrains.debugger;

public enum StepAction { CONTINUE, IN, OVER, OUT }
