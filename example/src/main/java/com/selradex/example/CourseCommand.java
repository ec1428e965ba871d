package com.selradex.example;

import com.intellij.host.Host;
import training.learn.CourseManager;
import training.learn.course.IftModule;
import training.learn.course.KLesson;

/** course: the modules of the registered courses in order, each with its name and description, and its lessons by name. */
public final class CourseCommand {
  public static void run(String[] args) {
    Host.application();
    for (IftModule module : CourseManager.getInstance().getModules()) {
      System.out.println(module.getName() + " (" + module.getSanitizedName() + "): " + module.getDescription());
      for (KLesson lesson : module.getLessons()) System.out.println("  " + lesson.getName() + "  [" + lesson.getId() + "]");
    }
  }
}
