// Stand-in for the host (IntelliJ Platform): the event an action is updated and performed with: its presentation and data.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private final DataContext myDataContext;
  private final Presentation myPresentation;

  public AnActionEvent(DataContext dataContext, Presentation presentation) { myDataContext = dataContext; myPresentation = presentation; }

  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
    return new AnActionEvent(dataContext, presentation == null ? new Presentation() : presentation);
  }

  public Presentation getPresentation() { return myPresentation; }
  public Project getProject() { return (Project)myDataContext.getData(CommonDataKeys.PROJECT.getName()); }
}
