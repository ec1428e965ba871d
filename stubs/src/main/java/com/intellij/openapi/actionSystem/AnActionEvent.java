// Stand-in for the host (IntelliJ Platform): the event an action is updated and performed with: its place, presentation and data.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private final DataContext myDataContext;
  private final String myPlace;
  private final Presentation myPresentation;

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place) {
    myDataContext = dataContext; myPresentation = presentation; myPlace = place;
  }

  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
    return new AnActionEvent(dataContext, presentation == null ? new Presentation() : presentation, place);
  }

  public DataContext getDataContext() { return myDataContext; }
  public String getPlace() { return myPlace; }
  public Presentation getPresentation() { return myPresentation; }
  public Project getProject() { return getData(CommonDataKeys.PROJECT); }
  public <T> T getData(DataKey<T> key) { return key.getData(myDataContext); }
}
