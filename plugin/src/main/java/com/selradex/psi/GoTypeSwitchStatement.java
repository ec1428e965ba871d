/*
 * Type switch statement, exposing its guard.
 */
package com.selradex.psi;

public interface GoTypeSwitchStatement extends GoSwitchStatement {
  GoTypeSwitchGuard getTypeSwitchGuard();
}
