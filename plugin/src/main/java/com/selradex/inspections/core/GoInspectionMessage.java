package com.selradex.inspections.core;

import org.jetbrains.annotations.NotNull;

/**
 * The text of a problem an inspection reports.
 */
public interface GoInspectionMessage {
  @NotNull String getText();
}
